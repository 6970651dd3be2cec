// Stand-in for the JD ad SDK's JADNativeInteractionListener: events of a shown native ad.
package com.jd.ad.sdk.nativead;

import android.view.View;

public interface JADNativeInteractionListener {
    void onExposure();

    void onClick(View view);

    void onClose(View view);
}
