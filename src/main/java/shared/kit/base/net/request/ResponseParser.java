package shared.kit.base.net.request;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lrz.coroutine.flow.net.RequestException;

import java.lang.reflect.Type;

/**
 * Reads the app's response envelope: a code other than 0 fails the request with the envelope's
 * message and code, after the handler registered for that code (if any) got the whole body.
 */
public final class ResponseParser {
    private static String codeKey = "code";
    private static String msgKey = "msg";
    private static final SparseArray<DataHandler> handlers = new SparseArray<>();

    /** Receives the body of a response carrying its code, and the envelope's message. */
    public interface DataHandler {
        void onData(String data, String msg);
    }

    private ResponseParser() {
    }

    public static void setCodeKey(String key) {
        codeKey = key;
    }

    public static void setMsgKey(String key) {
        msgKey = key;
    }

    public static synchronized void setDataHandler(int code, DataHandler handler) {
        handlers.put(code, handler);
    }

    /** The body as type: raw for String (or no type), else checked and parsed from JSON. */
    @SuppressWarnings("unchecked")
    public static <T> T parse(String body, Type type, Gson gson) {
        if (type == null || type == String.class) {
            return (T) body;
        }
        JsonObject root;
        try {
            root = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new RequestException("bad response: " + e.getMessage(), -1, e);
        }
        JsonElement codeEl = root.get(codeKey);
        int code = codeEl == null || codeEl.isJsonNull() ? 0 : codeEl.getAsInt();
        if (code != 0) {
            JsonElement msgEl = root.get(msgKey);
            String msg = msgEl == null || msgEl.isJsonNull() ? "" : msgEl.getAsString();
            DataHandler handler;
            synchronized (ResponseParser.class) {
                handler = handlers.get(code);
            }
            if (handler != null) {
                handler.onData(body, msg);
            }
            throw new RequestException(msg, code);
        }
        return gson.fromJson(root, type);
    }
}
