/*
 * Base feed ad that exposes the fields of the ad object held in AdBase and records the views an
 * app binds for interaction. bindViews stores the container, listener and view lists and registers
 * each list as its own numbered group. Each getter reads through the held ad and returns an empty
 * value when no ad is held, and pause and resume only set AdBase's paused flag.
 */
package ad.feed;

import android.content.Context;
import android.view.View;

import com.evveza.api.model.ApiAppInfo;

import app.ads.core.AdMarker;
import app.ads.sdk.ad.base.material.AdBase;
import video.player.cover.MiuiVideoView;
import app.player.config.PlayerConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class FeedAdImpl extends AdBase<FeedAdInteractionListener> implements FeedAd {

    /**
     * Copies of the lists passed to bindViews; they are only appended to, so binding twice keeps
     * the views from both calls.
     */
    public List<View> clickViews = new ArrayList<>();
    public List<View> creativeViews = new ArrayList<>();
    public List<View> directDownloadViews = new ArrayList<>();

    public View videoView;
    public View buttonView;

    @Override
    public void bindViews(View adContainer, View videoView, View buttonView, List<View> clickViews, List<View> creativeViews, List<View> directDownloadViews, FeedAdInteractionListener listener) {
        bindRootView(adContainer);
        setInteractionListener(listener);
        this.videoView = videoView;
        this.buttonView = buttonView;
        interactionListener = listener;
        // A null list is skipped when copying but is still passed as it is to registerViews below.
        if (clickViews != null) {
            this.clickViews.addAll(clickViews);
        }
        if (creativeViews != null) {
            this.creativeViews.addAll(creativeViews);
        }
        if (directDownloadViews != null) {
            this.directDownloadViews.addAll(directDownloadViews);
        }

        // view groups: 1 = click, 2 = creative, 3 = direct download
        registerViews(clickViews, 1);
        registerViews(creativeViews, 2);
        registerViews(directDownloadViews, 3);
    }

    @Override
    public void bindContext(Context context) {
        attachContext(context);
    }

    /**
     * With no held ad, the getters below give null for objects, an empty string for text, an empty
     * list for images and 0 for the material type.
     */
    @Override
    public AdMarker getAdData() {
        return ad == null ? null : ad.getAdData();
    }

    @Override
    public ApiAppInfo getAppInfo(){
        return ad == null ? null : ad.getAppInfo();
    }

    @Override
    public String getDesc() {
        return ad == null ? "" : ad.getDesc();
    }

    @Override
    public String getExtra() {
        return ad == null ? "" : ad.getExtra();
    }

    @Override
    public String getIconUrl() {
        return ad == null ? "" : ad.getIconUrl();
    }

    @Override
    public List<String> getImageUrls() {
        // Without an ad a new empty list is built on every call, so changes made to it are not
        // kept.
        return ad == null ? new ArrayList<String>() : ad.getImageUrls();
    }

    @Override
    public String getLogoUrl() {
        return ad == null ? "" : ad.getLogoUrl();
    }

    @Override
    public String getTitle() {
        return ad == null ? "" : ad.getTitle();
    }

    @Override
    public String getSource() {
        return ad == null ? "" : ad.getSource();
    }

    @Override
    public int getMaterialType() {
        return ad == null ? 0 : ad.getMaterialType();
    }

    @Override
    public MiuiVideoView createVideoView(Context context, PlayerConfig config) {
        return ad == null ? null : ad.createVideoView(context, config);
    }

    /**
     * pause and resume only set AdBase's paused flag; no call on the held ad is made here.
     */
    @Override
    public void pause() {
        setPaused(true);
    }

    @Override
    public void resume() {
        setPaused(false);
    }
}
