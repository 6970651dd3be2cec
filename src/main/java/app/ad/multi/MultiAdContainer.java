package app.ad.multi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.core.base.NativeAdApi;
import ad.core.state.AdPresenterListener;

/**
 * A multi-ad template built from a layout: the constructor inflates it, puts each ad's media into
 * the child slot the template names for it, and hands the group to the listener.
 */
public abstract class MultiAdContainer extends MultiAdGroup {
    public final List<ViewGroup> groupViews = new ArrayList<>();
    public AdPresenterListener adListener;

    public MultiAdContainer(Context context, List<NativeAdApi> responses, MultiAdGroupListener listener) {
        super(responses);
        view = LayoutInflater.from(context).inflate(getViewType(), null, false);
        initPresenter();
        initView();
        for (int i = 0; i < this.responses.size(); i++) {
            ViewGroup group = createGroupView(i);
            groupViews.add(group);
            NativeAdApi ad = this.responses.get(i);
            View media = ad.getView(context);
            if (media != null && group != null) {
                if (media.getParent() instanceof ViewGroup) {
                    ((ViewGroup) media.getParent()).removeView(media);
                }
                group.addView(media);
            }
            ad.bindToGroup(group);
        }
        bindView();
        if (listener != null) {
            listener.onAdGroup(this);
        }
    }

    /** The slot the ad at this index goes into. */
    public abstract ViewGroup createGroupView(int index);

    /**
     * Registers each ad's slot as its click view, so every ad reports to the listener itself.
     */
    @Override
    public void setAdListener(AdPresenterListener listener) {
        adListener = listener;
        for (int i = 0; i < responses.size(); i++) {
            ViewGroup group = i < groupViews.size() ? groupViews.get(i) : null;
            List<View> clickViews = group == null ? Collections.<View>emptyList() : Collections.<View>singletonList(group);
            responses.get(i).bindNativeView(group, null, null, clickViews, Collections.<View>emptyList(),
                    Collections.<View>emptyList(), listener);
        }
    }
}
