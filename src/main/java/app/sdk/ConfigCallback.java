package app.sdk;

import app.reader.ad.reward.data.AdConfigResponse;

/**
 * Receives the reading ad config once it is loaded.
 */
public interface ConfigCallback {
    void onResult(AdConfigResponse response);
}
