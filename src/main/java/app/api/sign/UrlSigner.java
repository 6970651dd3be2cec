/*
 * Builds signed request URLs. The public builders gather identity, device and session values from
 * ServiceLocator, ChannelUtil, AppInfoConfig and ConcurrentCache, and pass them to
 * buildRequestUrl. That method strips any earlier platId= tail and appends a fixed set of app and
 * device query parameters. It then signs the path, the query and the sorted POST parameters
 * through signUrl, URL-encodes each query value and appends the encoded parameter block. The
 * signature is computed before the query values are encoded, so the signed text and the returned
 * URL differ in encoding.
 */
package app.api.sign;

import android.content.Context;
import android.net.Uri;

import com.zenvorio.common.Util;
import com.evveza.adreader.util.J;

import app.cache.ConcurrentCache;
import app.util.AppInfo;
import app.util.Md5Util;
import app.data.conf.AppInfoConfig;
import app.data.conf.UserInfo2;
import app.data.conf.UserSetting;
import app.service.ServiceLocator;
import app.coroutine.Logger;
import app.main.ChannelUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * URL 签名工具类
 */
public class UrlSigner {

    /**
     * 对请求路径、查询串及 POST 参数计算签名
     */
    private static String signUrl(Context context, String url, String postStr) {

        Uri uri = Uri.parse(url);

        // The signed text is the path followed directly by the still-encoded query, with no '?'
        // between them, so path /a/b and query x=1 give "/a/bx=1".
        String dataStr = uri.getPath() + uri.getEncodedQuery();

        // 追加 POST 参数部分
        if (!"".equals(postStr)) {
            // POST parameters only enter the signature; buildRequestUrl never appends them to the
            // URL itself.
            dataStr += "&" + postStr;
        }

        String sign = J.i(context, dataStr);

        // Every Java runtime must support UTF-8, so this catch is not expected to run; if it did,
        // the unencoded value would be returned.
        try {
            sign = URLEncoder.encode(sign, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return sign;
    }

    /**
     * 将 post 参数按照 key 排序，拼接为 key=value&… 形式（忽略空值）
     */
    private static String buildQueryString(Map<String, String> params) {

        // A null or empty map yields an empty string, which buildRequestUrl reads as no POST body
        // and answers with mode 1.
        if (params == null || params.size() <= 0) return "";

        List<String> keys = new ArrayList<>(params.keySet());
        // Keys are sorted so the signed text does not depend on the map's iteration order.
        Collections.sort(keys);

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {

            String key = keys.get(i);
            String value = params.get(key);

            // Entries with null or empty values are skipped, so {b=2, a=1, c=} becomes "a=1&b=2"
            // once the trailing '&' is cut.
            if (value == null || "".equals(value)) continue;

            builder.append(key)
                    .append("=")
                    .append(value)
                    .append("&");
        }

        int len = builder.length();

        // The builder is empty when every value was skipped; otherwise its last character is the
        // '&' appended after the final pair.
        if (len <= 0) {
            return "";
        } else {
            return builder.substring(0, len - 1);
        }

    }

    /**
     * 获取当前秒级时间戳
     */
    private static String currentTimeSeconds() {
        return String.valueOf((int) (System.currentTimeMillis() / 1000));
    }


    private static String buildRequestUrl(
            String baseUrl,
            final String channelId,
            final String srcChannelId,
            final String userId,
            final String deviceId,
            final String sex,
            final String accessToken,
            final String sessionToken,
            String utId,
            Map<String, String> postInfo,
            int runMode,
            String oaid,
            String appInstallTime
    ) {

        String url;
        try {
            // A null baseUrl throws on trim and is returned unchanged as null.
            url = baseUrl.trim();
        } catch (Exception e) {
            return baseUrl;
        }

        try {

            if (!url.contains("?")) {
                url = url + "?";
            }

            // Everything from the character before platId= onward is dropped, so a URL that
            // already carries these parameters is rebuilt rather than extended. For example,
            // "h/p?a=1&platId=7&x" becomes "h/p?a=1", and "h/p?platId=7" loses its '?', which is
            // added back below. An index of 0 is not treated as a match.
            int posi = url.indexOf("platId=");

            if (posi > 0) {
                url = url.substring(0, posi - 1);
                if (!url.contains("?")) {
                    url = url + "?";
                }
            }

            int vCode = AppInfo.getVersionCode(Util.getContext());
            String vName = AppInfo.getVersionName(Util.getContext());
            String app_id = Util.getContext().getPackageName();
            String timeStamp = currentTimeSeconds();

            String _s = Md5Util.md5(deviceId + userId);
            String sign = J.j(Util.getContext(), accessToken + "&" + timeStamp);
            String udid = ServiceLocator.instance.get(AppInfoConfig.class).getUdid();

            String queryPostInfo = buildQueryString(postInfo);
            // This mode (1 without POST parameters, 2 with them) goes only into the parameter
            // block built below; the mode= query value takes runMode instead.
            int mode = 1;
            if (!"".equals(queryPostInfo)) {
                mode = 2;
            }

            Logger.log("oaid", oaid + "," + udid);

            // The placeholder order matches the argument order, so mode= receives runMode and
            // verCode= the version code. The leading '&' relies on the URL already ending in '?'
            // or in an earlier parameter.
            String pathQuery = Util.Strings.format("&platId=7&appId=%s&channelId=%s&appVersion=%s&srcChannelId=%s&time=%s&_s=%s&mode=%d&verCode=%d&oaid=%s&insTs=%s&udid=%s",
                    app_id,
                    channelId,
                    vName,
                    srcChannelId,
                    timeStamp,
                    _s,
                    runMode,
                    vCode,
                    oaid,
                    appInstallTime,
                    udid);

            url += pathQuery;

            // Collapses the "?&" left when the URL ended in a bare '?' into a single '?'.
            url = url.replace("?&", "?");

            String paramsPart = Util.Strings.format("", utId, deviceId, userId, sex, sessionToken, mode, sign);

            // Signing happens before encodeQueryValues, so the signature covers the raw values;
            // moving the encoding step ahead of this call would change the signed text.
            String signPart = signUrl(Util.getContext(), url + paramsPart, queryPostInfo);

            // The signature is added to the parameter block, the whole block goes through J.f, and
            // the result is URL-encoded so any '&' or '=' in it is escaped.
            paramsPart = J.f(Util.getContext(), paramsPart + "&sign=" + signPart);

            try {
                paramsPart = URLEncoder.encode(paramsPart, "utf-8");
            } catch (UnsupportedEncodingException e) {
                // ignore
            }

            // Only the base URL's values are encoded here; the parameter block is appended
            // afterwards because it is already encoded.
            url = encodeQueryValues(url);

            return url + paramsPart;

        } catch (Exception ignore) {
            return url;
        }
    }


    /**
     * 构建普通 GET 请求的带签名 URL
     */
    public static String buildSignedUrl(String baseUrl) {


        ServiceLocator sl = ServiceLocator.instance;
        String channelId = ChannelUtil.getChannelId();
        String srcChannelId = sl.get(AppInfoConfig.class).getSrcChannelId();
        String userId = sl.get(UserInfo2.class).getUserId();
        String deviceId = AppInfoConfig.getOrCreateDeviceId();
        String sex = "";
        String accessToken = sl.get(UserInfo2.class).getToken();
        String sessionToken = (String) ConcurrentCache.getByKey("session_token");
        // GET requests use a utId of "0" and a null POST map, so buildRequestUrl picks mode 1.
        String utId = "0";
        Map<String, String> postInfo = null;
        int runMode = sl.get(UserSetting.class).getRunMode();
        String oaid = sl.get(AppInfoConfig.class).getOaid();
        String appInstallTime = String.valueOf(AppInfoConfig.getOrCreateAppInstallTime());

        return buildRequestUrl(baseUrl, channelId, srcChannelId, userId, deviceId, sex, accessToken, sessionToken, utId, postInfo, runMode, oaid, appInstallTime);
    }


    /**
     * 构建 POST 请求的带签名 URL
     */
    public static String buildSignedPostUrl(String baseUrl, Map<String, String> postInfo) {

        // Gathers the same values as buildSignedUrl; only the caller's postInfo differs, and its
        // non-empty entries switch mode to 2 and enter the signature.
        ServiceLocator sl = ServiceLocator.instance;
        String channelId = ChannelUtil.getChannelId();
        String srcChannelId = sl.get(AppInfoConfig.class).getSrcChannelId();
        String userId = sl.get(UserInfo2.class).getUserId();
        String deviceId = AppInfoConfig.getOrCreateDeviceId();
        String sex = "";
        String accessToken = sl.get(UserInfo2.class).getToken();
        String sessionToken = (String) ConcurrentCache.getByKey("session_token");
        String utId = "0";
        int runMode = sl.get(UserSetting.class).getRunMode();
        String oaid = sl.get(AppInfoConfig.class).getOaid();
        String appInstallTime = String.valueOf(AppInfoConfig.getOrCreateAppInstallTime());

        return buildRequestUrl(baseUrl, channelId, srcChannelId, userId, deviceId, sex, accessToken, sessionToken, utId, postInfo, runMode, oaid, appInstallTime);
    }


    /**
     * 对 URL 中的参数值进行 UTF-8 编码
     */
    private static String encodeQueryValues(String url) {

        // Splits at the first '?'. Without one, indexOf returns -1, so the whole string is treated
        // as the query and the base becomes empty.
        String queryString = url.substring(url.indexOf("?") + 1);

        String baseUrl = url.substring(0, url.indexOf("?") + 1);

        String[] pairs = queryString.split("&");

        StringBuilder encodedQuery = new StringBuilder(baseUrl);

        for (String pair : pairs) {

            // The limit of 2 keeps any later '=' inside the value, where it is then encoded; a
            // pair with no '=' is written as "key=".
            String[] kv = pair.split("=", 2);

            if (kv.length != 2) {

                encodedQuery.append("&").append(kv[0]).append("=");

            } else {
                try {

                    // Only values are encoded and keys are copied as they are. URLEncoder writes
                    // spaces as '+', so "h/p?a=1 2&b" becomes "h/p?a=1+2&b=".
                    encodedQuery.append("&")
                            .append(kv[0])
                            .append("=")
                            .append(URLEncoder.encode(kv[1], "utf-8"));

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        // Every pair was prefixed with '&', so the first one follows the '?' as "?&" and is
        // collapsed here.
        return encodedQuery.toString().replace("?&", "?");
    }
}
