/*
 * Provides a string-to-string parameter map; no nullability is declared for the result.
 */
package app.tracker;

import java.util.Map;

public interface ParamsProvider {
    Map<String, String> getParams();
}
