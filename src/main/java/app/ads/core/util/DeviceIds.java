package app.ads.core.util;

import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import app.sdk.AdSdk;

/**
 * The device ids the HTTP ad requests carry. Ids the system does not hand to apps (IMEI, MAC)
 * are sent empty.
 */
public final class DeviceIds {
    private DeviceIds() {
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(AdSdk.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getImei() {
        return "";
    }

    public static String getOaid() {
        return AdSdk.getOaid2();
    }

    public static String getMac() {
        return "";
    }

    /** The first IPv4 address of an interface that is up, or "". */
    public static String getIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
            // no network interfaces readable
        }
        return "";
    }

    public static String getUserAgent() {
        try {
            return WebSettings.getDefaultUserAgent(AdSdk.getContext());
        } catch (Exception e) {
            String agent = System.getProperty("http.agent");
            return agent == null ? "" : agent;
        }
    }

    /** The kernel's id of the current boot: changes on every reboot. */
    public static String getBootMark() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/sys/kernel/random/boot_id"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    /** When the system image was built: changes with every system update. */
    public static String getUpdateMark() {
        return String.valueOf(Build.TIME / 1000);
    }
}
