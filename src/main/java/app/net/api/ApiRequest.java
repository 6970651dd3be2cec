/*
 * Request holder: the url as given, and params serialized by Gson into a JSON object string, or ""
 * when the map is null or empty.
 */
package app.net.api;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ApiRequest {
    public String url;
    public String params;
    /**
     * Creation time in epoch milliseconds as a decimal string, fixed when the object is built.
     */
    public String timestamp = System.currentTimeMillis() + "";

    public ApiRequest(String url, Map<String, String> params) {
        this.url = (url);

        if (params != null && params.size() != 0) {
            Map<String, String> paramMap = new HashMap<>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                paramMap.put(entry.getKey(), entry.getValue());
            }

            this.params = new Gson().toJson(paramMap);
        } else {
            this.params = "";
        }
    }
}
