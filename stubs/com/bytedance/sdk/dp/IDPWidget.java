// Stand-in for the Pangle short-drama (DP) SDK's IDPWidget: a widget the app shows as a fragment.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();

    /** Moves the drama detail widget to an episode (1-based). */
    void setCurrentDramaIndex(int index);
}
