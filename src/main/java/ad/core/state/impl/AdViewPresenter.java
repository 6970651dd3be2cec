package ad.core.state.impl;

import android.content.Context;
import android.view.ViewGroup;

import ad.core2.AdPresenter;
import ad.sdk.view.dispatch.NativeAdDispatcher;

/**
 * Presenter that places an ad view in a container and tracks whether it is reserved or in use.
 */
public interface AdViewPresenter extends AdPresenter {
    boolean isSkippable();

    boolean isClosable();

    boolean isCacheable();

    boolean isSameSlotAs(AdViewPresenter response);

    ViewGroup createViewGroup(Context context);

    boolean isAvailable();

    void setUseState(int useState);

    void resetState();

    boolean isInUse();

    int getUseState();

    boolean isUsed();

    int getType();

    int getLayout();


    void setType(int type);

    /**
     * Zero means no reservation in BaseAdPresenter.
     */
    int getReservedPosition();

    void setReservedPosition(int reservedPosition);

    void setChildrenIndex(int childrenIndex);

    int getChildrenIndex();

    boolean isReserved();

    void setViewFactory(NativeAdDispatcher viewFactory);

    void setLayout(int layoutType);

    default void setDispatcher(NativeAdDispatcher dispatcher) {
        setViewFactory(dispatcher);
    }
}
