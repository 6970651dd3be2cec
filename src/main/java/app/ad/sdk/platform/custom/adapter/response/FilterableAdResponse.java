package app.ad.sdk.platform.custom.adapter.response;

/** An ad that its own network marks as filtered out (not to be shown). */
public interface FilterableAdResponse {

    boolean isFiltered();
}
