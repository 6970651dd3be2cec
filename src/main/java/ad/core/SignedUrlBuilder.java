/*
 * Builds a signed ad API url. signUrl gathers channel, user, device and token values, and
 * buildSignedUrl appends public query parameters, forms a second block p, signs the url, p and the
 * sorted post string through encodeSignedUrl, transforms and url-encodes p, encodes the public
 * values and appends p as _p. Signing happens before encodeQueryValues, so the signature covers
 * the raw values.
 */
package ad.core;

import android.content.Context;
import android.net.Uri;

import com.zenvorio.common.Util;
import com.evveza.adreader.util.J;

import app.cache.ConcurrentCache;
import app.data.conf.AppInfoConfig;
import app.data.conf.UserInfo2;
import app.data.conf.UserSetting;
import app.util.AppInfo;
import app.util.Md5Util;
import app.service.ServiceLocator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignedUrlBuilder {

    private static String encodeSignedUrl(Context context, String urlBase, String postStr) {
        Uri uri = Uri.parse(urlBase);
        String url = uri.getPath() + uri.getEncodedQuery();
        if (!"".equals(postStr)) {
            url += "&" + postStr;
        }
        // The joined string passes through J.i; its url-encoded output becomes the sign value.
        url = J.i(context, url);
        try {
            //防特殊字符，客户端发送时进行urlencode
            url = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    private static String buildQueryString(Map<String, String> postParams) {
        // Keys are sorted so one map always yields one string whatever its iteration order; null
        // or empty values are skipped. Example: {b=2, a=1, c=""} gives "a=1&b=2", and a map with
        // only empty values gives "".
        if (postParams == null || postParams.size() <= 0) return "";
        List<String> paramsList = new ArrayList<>(postParams.keySet());
        Collections.sort(paramsList);
        StringBuilder stringPack = new StringBuilder();
        for (int i = 0; i < paramsList.size(); i++) {
            String key = paramsList.get(i);
            String value = postParams.get(key);
            if (value == null || "".equals(value)) continue;

            stringPack.append(key).append("=").append(value).append("&");
        }
        if (stringPack.length() <= 0) return "";
        // Drops the trailing "&".
        return stringPack.substring(0, stringPack.length() - 1);
    }


    private static String getTimestamp() {
        // Seconds since the epoch, cast to int.
        int time = (int) (System.currentTimeMillis() / 1000);
        return String.valueOf(time);
    }

    private static String buildSignedUrl(String url,
                                         String channelId, String srcChannelId, String uid, String deviceId, String sex,
                                         String token, String sessionToken, String advId, Map<String, String> postParams,
                                         int runMode, String oaid, String installTs) {
        String result = url;
        try {
            result = url.trim();
            if (!result.contains("?"))
                result = result + "?";
            int platIdIndex = result.indexOf("platId=");
            // Cuts an existing platId, everything after it and the character before it, so the
            // parameters appended below are not duplicated: x?a=1&platId=7&appId=y becomes x?a=1,
            // and x?platId=7 becomes x, then x? again. Only an index above 0 triggers the cut.
            if (platIdIndex > 0) {
                result = result.substring(0, platIdIndex - 1);
                if (!result.contains("?"))
                    result = result + "?";
            }
            int appVerCode = AppInfo.getVersionCode(Util.getContext());
            String appVerName = AppInfo.getVersionName(Util.getContext());
            String appId = Util.getContext().getPackageName();
            String tmSeconds = getTimestamp();
            String sign = Md5Util.md5(deviceId + uid);
            String uthBase = token + "&" + tmSeconds;
            uthBase = J.j(Util.getContext(), uthBase);
            String udid = ServiceLocator.instance.get(AppInfoConfig.class).getUdid();
            String postStr = buildQueryString(postParams);
            // st is 1 without post parameters and 2 with them; it travels inside p.
            int st = 1;
            if (!"".equals(postStr))
                st = 2;

            result = result + Util.Strings.format("&platId=7&appId=%s&channelId=%s&appVersion=%s&srcChannelId=%s" +
                            "&time=%s&_s=%s&mode=%d&verCode=%d&oaid=%s&insTs=%s&udid=%s",
                    appId, channelId, appVerName, srcChannelId, tmSeconds, sign, runMode, appVerCode, oaid, installTs, udid
            );
            // The appended text starts with "&", so a url ending in "?" would read "?&platId";
            // this turns it into "?platId".
            result = result.replace("?&", "?");
            String p = Util.Strings.format("utId=%s&deviceId=%s&userId=%s&sex=%s&tmpToken=%s&st=%d&uth=%s",
                    advId, deviceId, uid, sex, sessionToken, st, uthBase);

            //非GET部分
            String sign2 = encodeSignedUrl(Util.getContext(), result + "&" + p, postStr);
            p = p + "&sign=" + sign2;
            // p, now carrying its sign, passes through J.f and is then url-encoded to travel as a
            // single query value.
            p = J.f(Util.getContext(), p);
            try {
                p = URLEncoder.encode(p, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            // Runs after p is encoded but before p is appended, so p is not encoded twice.
            result = encodeQueryValues(result);
            result = result + "&_p=" + p;
        } catch (Exception e) {

        }
        // Any exception inside the try returns result as it stood, possibly the trimmed url with
        // only some parameters added.
        return result;
    }

    public static String signUrl(String urlStr, Map<String, String> postParams) {
        String cid = AdConfigManager.getInstance().channelId;
        String scid = ServiceLocator.instance.get(AppInfoConfig.class).getSrcChannelId();
        String userId = ServiceLocator.instance.get(UserInfo2.class).getUserId();
        String deviceId = AppInfoConfig.getOrCreateDeviceId();
        String token = ServiceLocator.instance.get(UserInfo2.class).getToken();
        String sessionToken = (String) ConcurrentCache.getByKey("session_token");
        int runMode = ServiceLocator.instance.get(UserSetting.class).getRunMode();
        String oaid = ServiceLocator.instance.get(AppInfoConfig.class).getOaid();
        String insTs = String.valueOf(AppInfoConfig.getOrCreateAppInstallTime());
        // sex and utId are fixed constants, not read from user data.
        String sex = "男";
        String utId = "0";
        return buildSignedUrl(urlStr, cid, scid, userId, deviceId, sex,
                token, sessionToken, utId, postParams, runMode, oaid, insTs);
    }

    /**
     * Only values are encoded; keys stay as they are. A part is split at its first "=", so
     * "a=b=c" keeps the value "b=c"; a part without "=" gets an empty value: "a" becomes "a=".
     * Without a "?", the whole string is
     * treated as parameters.
     */
    private static String encodeQueryValues(String str) {
        String paramsStr = str.substring(str.indexOf("?") + 1);
        String reqBase = str.substring(0, str.indexOf("?") + 1);
        String[] params = paramsStr.split("&");
        StringBuilder newStr = new StringBuilder(reqBase);
        for (String p : params) {
            String[] kv = p.split("=", 2);
            if (kv.length != 2) {
                newStr.append("&").append(kv[0]).append("=");
            } else {
                try {
                    newStr.append("&").append(kv[0]).append("=")
                            .append(URLEncoder.encode(kv[1], "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return newStr.toString().replace("?&", "?");
    }
}
