package app.ad.sdk.base.config;

/** A source of the splash pool: the source config, whose info it reads as {@code source}. */
public class AdSourceInfo extends app.ad.sdk.core.config.AdSourceConfig {

    public AdSourceInfo(app.ad.sdk.core.config.AdSourceInfo info) {
        super(info);
    }
}
