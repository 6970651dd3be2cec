package app.sdk.client.tag;

/**
 * The user tags the own ad SDK sends with its requests (AdConfig.Builder.setListener); a null
 * value means the tag is not sent.
 */
public abstract class AdTag {
    public abstract String getName();

    public abstract String getId();

    public abstract String getKey();

    public abstract String getValue();

    public abstract String getLabel();

    public abstract String getTag();

    public abstract String getSource();

    public abstract String getCode();

    public abstract String getType();
}
