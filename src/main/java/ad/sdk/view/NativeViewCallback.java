/*
 * Single callback that receives a NativeView, as passed to onTouchPrepared.
 */
package ad.sdk.view;

public interface NativeViewCallback {
    void onViewReady(NativeView nativeView);
}
