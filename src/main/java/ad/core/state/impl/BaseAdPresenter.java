package ad.core.state.impl;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import ad.core.state.BaseAdInfo;
import ad.sdk.view.base.NativeViewMarker;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import app.ad.sdk.base.slot.AdSlot;

/**
 * Presenter that is its own ad info, tracking container placement via position, child index, type
 * and use state.
 */
public abstract class BaseAdPresenter<T> extends BaseAdInfo<T> implements AdViewPresenter {
    public int layoutValue = 0;
    public int childrenIndex = 0;
    public int reservedPosition = 0;
    public int typeValue;
    public ViewGroup viewGroup;
    public int useState;
    public NativeAdDispatcher viewFactory;
    /** Renders this ad through {@link #viewFactory}; the ads name it either way. */
    public final Renderer adRenderer = new Renderer();
    public final Renderer viewHelper = adRenderer;

    public class Renderer {
        /** Builds the ad's view for its layout and hands it to the listener. */
        public void render(Context context, AdViewPresenter ad, NativeViewMarker listener) {
            if (viewFactory != null) {
                viewFactory.dispatchAd(context, ad, listener);
            }
        }
    }

    public BaseAdPresenter(T bid, AdSlot data) {
        super(bid, data);
    }

    @Override
    public boolean isClosable() {
        return false;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    /**
     * Compares session ids; a null other is never the same slot, and a null own session id throws.
     */
    @Override
    public boolean isSameSlotAs(AdViewPresenter response) {
        if (response == null) {
            return false;
        }
        return getAdInfo().getSessionId().equals(response.getAdInfo().getSessionId());
    }

    @Override
    public int getReservedPosition() {
        return reservedPosition;
    }


    /**
     * Use states: 0 unused, any positive value counts as used, only 2 means in use.
     */
    @Override
    public boolean isInUse() {
        return useState == 2;
    }

    @Override
    public void setUseState(int useState) {
        this.useState = useState;
    }

    @Override
    public void resetState() {
        // Clears position, use state and type but keeps childrenIndex, layout and view factory.
        this.reservedPosition = 0;
        this.useState = 0;
        this.typeValue = 0;
    }

    @Override
    public void setReservedPosition(int reservedPosition) {
        this.reservedPosition = reservedPosition;
    }

    @Override
    public void setChildrenIndex(int childrenIndex) {
        this.childrenIndex = childrenIndex;
    }

    @Override
    public boolean isReserved() {
        // Position 0 means unreserved, so 0 can never be a reserved position.
        return reservedPosition != 0;
    }

    @Override
    public int getChildrenIndex() {
        return childrenIndex;
    }

    @Override
    public void setType(int type) {
        this.typeValue = type;
    }


    @Override
    @CallSuper
    public void destroy() {
        nativeAd = null;
    }

    @Override
    public int getUseState() {
        return useState;
    }


    @Override
    public boolean isUsed() {
        return useState > 0;
    }

    @Override
    public ViewGroup createViewGroup(Context context) {
        return null;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public int getType() {
        return typeValue;
    }

    @Override
    public int getLayout() {
        return layoutValue;
    }

    @Override
    public void setViewFactory(NativeAdDispatcher viewFactory) {
        this.viewFactory = viewFactory;
    }

    @Override
    public void setLayout(int layoutType) {
        this.layoutValue = layoutType;
    }

    @Override
    public boolean isSkippable() {
        return false;
    }

    // Setters of the Huawei and Toutiao loaders under the names they use.

    /** The slot number the network reports for this ad, and the splash countdown in seconds. */
    public int slotId;
    public int countdown;

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public void setSource(String source) {
        setCpName(source);
    }

    public void setAdLabel(String label) {
        setAdRequestId(label);
    }

    public void setDisplayType(int type) {
        setLayout(type);
    }

    public void setAdTypeCode(int behavior) {
        setBehavior(behavior);
    }

    public void setPrice(int price) {
        getExtra().price = price;
    }

    /** Bidding ads of these networks report show and click inside their SDKs; others override. */
    public void reportShow() {
    }

    public void reportClick() {
    }

    /** Creative size under the names the splash wrappers use. */
    public int getImageWidth() {
        return getWidth();
    }

    public int getImageHeight() {
        return getHeight();
    }

    /** Clears what a wrapper keeps between shows; the base keeps nothing. */
    public void reset() {
    }

    /** App details (permissions, privacy) are shown only for download ads. */
    public boolean isAppInfoEnabled() {
        return isDeferredLoad();
    }

    public boolean isAppInfoVisible() {
        return isAppInfoEnabled();
    }

    /** The key of the slot this ad was loaded for, kept for the logs. */
    public String traceId;

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
