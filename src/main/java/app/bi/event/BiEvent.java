/*
 * Holds one analytics event: an id, an action that defaults to "show", movie and episode ids, a
 * trace code and a lazily created map of extra arguments. BiManager reads these fields when it
 * serializes the event. buildUrl joins the id, movie id and arguments into a single query-style
 * string.
 */
package app.bi.event;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class BiEvent {

    public final String eventId;
    /** 统计动作（埋点类型）*/
    public final String action;
    /**埋点当前的影片id*/
    public int movieId;
    /**埋点当前的剧集id*/
    public int episodeId;
    /**追踪码*/
    public String trace;
    /**附加参数*/
    public Map<String, String> args;

    public BiEvent(String eventId) {
        this.eventId = eventId;
        this.action = BiAction.SHOW_ACTION;
    }

    public BiEvent(String eventId, String action) {
        this.eventId = eventId;
        this.action = action;
    }

    /**
     * Creates the map on first use, so putArg, buildUrl and BiManager never get a null map.
     */
    public Map<String, String> getArgs() {
        if (args == null) args = new HashMap<>();
        return args;
    }

    /**
     * Example: id "72-1-1", movie 5 and args {p=a%20b} give "72-1-1x5?p=a b"; with no args the
     * result is just "72-1-1x5".
     */
    public String buildUrl() {
        String url = eventId + "x" + movieId;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> next : getArgs().entrySet()) {
            sb.append("&");
            sb.append(next.getKey());
            sb.append("=");
            sb.append(next.getValue());
        }
        // Each entry adds a leading "&", so substring(1) removes only the first one.
        if (sb.length() > 1) {
            String str = sb.substring(1);
            if (!TextUtils.isEmpty(str)) {
                str = urlDecode(str);
                url += "?" + str;
            }
        }
        return url;
    }

    public void putArg(String key, String value) {
        getArgs().put(key, value);
    }

    /** The name the callers' initializer blocks use for putArg. */
    public void put(String key, String value) {
        putArg(key, value);
    }


    public void setEpisodeId(int episodeId) {
        this.episodeId = episodeId;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }


    /**
     * Returns the input unchanged if decoding throws, for example on a malformed percent escape.
     */
    public static String urlDecode(String url) {
        try {
            url = URLDecoder.decode(url, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

}
