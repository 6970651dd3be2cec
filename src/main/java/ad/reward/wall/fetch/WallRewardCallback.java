/*
 * Reports the outcome of one load: a ready session on success, or an error code and message.
 */
package ad.reward.wall.fetch;

import androidx.annotation.NonNull;

import ad.reward.wall.session.WallRewardSession;

public interface WallRewardCallback {

    void onLoaded(@NonNull WallRewardSession session);

    void onError(int code, String msg);
}
