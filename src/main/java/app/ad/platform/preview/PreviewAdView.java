package app.ad.platform.preview;

import ad.sdk.view.NativeView;

/** A page ad view that only previews an ad (no real network ad behind it). */
public interface PreviewAdView extends NativeView {
}
