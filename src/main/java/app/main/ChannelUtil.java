package app.main;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zenvorio.common.Util;

/** The distribution channel, written into the manifest's UMENG_CHANNEL meta-data per store build. */
public class ChannelUtil {

    private static final String DEFAULT_CHANNEL = "official";
    private static String channel;

    public static String getChannelId() {
        if (channel == null) {
            String value = null;
            try {
                ApplicationInfo info = Util.getApp().getPackageManager()
                        .getApplicationInfo(Util.getApp().getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                value = meta == null ? null : meta.getString("UMENG_CHANNEL");
            } catch (PackageManager.NameNotFoundException ignored) {
                // Our own package is always found.
            }
            channel = value == null || value.isEmpty() ? DEFAULT_CHANNEL : value;
        }
        return channel;
    }

    public static String getChannel() {
        return getChannelId();
    }
}
