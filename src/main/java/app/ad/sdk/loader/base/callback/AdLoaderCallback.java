package app.ad.sdk.loader.base.callback;

/**
 * Callback type of the pop ad handlers. The enter-app pop answers no screen, so it declares no
 * methods.
 */
public interface AdLoaderCallback {
}
