// Stand-in for the distribution-channel (attribution) SDK: init records the app's channel, which
// the real SDK would report for install attribution; nothing is sent.
package lib.sdk.channel;

import android.content.Context;

public final class ChannelSdk {
    private static volatile String channel;

    private ChannelSdk() {
    }

    public static void init(Context context, String channelId) {
        channel = channelId;
    }

    /** The channel given at init, or null before it. */
    public static String getChannel() {
        return channel;
    }
}
