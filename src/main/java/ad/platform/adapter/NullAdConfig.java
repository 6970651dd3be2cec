/*
 * An AdTag whose nine string getters all return null; SdkAdapter.initSdk passes it as the config
 * listener, so anything reading these fields must allow for null.
 */
package ad.platform.adapter;

import app.sdk.client.tag.AdTag;

public class NullAdConfig extends AdTag {
    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public String getType() {
        return null;
    }
}
