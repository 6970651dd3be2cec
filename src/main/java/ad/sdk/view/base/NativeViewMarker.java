/*
 * Empty marker type; dispatchAd bounds its listener argument by it.
 */
package ad.sdk.view.base;

public interface NativeViewMarker {
}
