/*
 * Exposes a page's JSON data, its path and its title as plain getters.
 */
package app.tracker;

import org.json.JSONObject;

public interface PageInfo {
    JSONObject getData();
    String path();
    String title();
}
