package app.core.ad.base.load;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.evveza.ad.manager.AdLoadCallback;
import com.evveza.ad.manager.BaseAdManager;

import ad.core2.AdPresenter;
import ad.sdk.view.NativeView;
import app.ad.sdk.base.response.AdResponse;
import app.ad.sdk.base.slot.AdSlot;

/**
 * A screen's handle on one ad site: it holds the activity, the screen's callback (CB) and the
 * site's manager, and it is the callback the manager answers (see {@link AdLoadCallback}). The
 * handlers came to use other names for the same ids, manager and steps; each set of names is kept
 * in step here.
 */
public abstract class AdLoaderBase<T extends AdPresenter, CB> implements AdLoadCallback<T> {
    public Activity activity;
    public CB callback;
    public AdSlot.AdRequestBuilder requestBuilder;
    public BaseAdManager<? extends AdResponse> adManager;
    public BaseAdManager<? extends AdResponse> manager;
    public int siteId;
    public int bookId;
    public int chapterId;
    public int slotId;
    public int placementId;
    public int sceneId;
    /** The site under the reader insert screen's name. */
    public int positionId;
    /** The same site, context, manager, callback and request builder under the names some handlers use. */
    public int adType;
    public Context context;
    public BaseAdManager<? extends AdResponse> loader;
    public CB listener, adListener;
    public AdSlot.AdRequestBuilder slot, slotBuilder, adRequest;
    /** The view on screen (nativeView in the page banner), and the rendered views waiting to be shown. */
    public NativeView currentView, nativeView;
    public final List<NativeView> waitShowViews = new ArrayList<>();
    /** Every view the handler rendered, and those that cover the page (special views). */
    public final List<NativeView> views = new ArrayList<>();
    public final List<NativeView> specialViews = new ArrayList<>();
    /** The waiting and the special views under the reader insert screen's names. */
    public final List<NativeView> nativeViews = waitShowViews, cachedSingles = specialViews;
    /** The reader theme the views take. */
    public int position;

    public AdLoaderBase(int siteId, int bookId, int chapterId) {
        this.siteId = slotId = siteId;
        this.bookId = placementId = bookId;
        this.chapterId = sceneId = chapterId;
        this.adType = positionId = siteId;
    }

    public void attachManager(BaseAdManager<? extends AdResponse> manager) {
        this.adManager = this.manager = this.loader = manager;
    }

    public void setManager(BaseAdManager<? extends AdResponse> manager) {
        attachManager(manager);
    }

    public void bindManager(BaseAdManager<? extends AdResponse> manager) {
        attachManager(manager);
    }

    public void setLoader(BaseAdManager<? extends AdResponse> manager) {
        attachManager(manager);
    }

    public void setCallback(CB callback) {
        this.callback = this.listener = this.adListener = callback;
    }

    public void setListener(CB listener) {
        setCallback(listener);
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public void attachActivity(Activity activity) {
        bindActivity(activity);
    }

    /**
     * Starts loading for the activity. A handler overrides one of the start steps below (each
     * calls its super first); the steps it does not override only bind the activity.
     */
    public void loadAd(Activity activity) {
        startLoad(activity);
        onCreate(activity);
        requestAdWithActivity(activity);
        loadBanner(activity);
        onActivityStart(activity);
    }

    public void start(Activity activity) {
        loadAd(activity);
    }

    public void load(Activity activity) {
        loadAd(activity);
    }

    /**
     * Loads without showing: the same step as show/open after setForcePreLoad(true), which queues
     * the request as a preload, so its ads stay in the pool for the next show.
     */
    public void preload(Activity activity) {
        showReward(activity);
    }

    public void startLoad(Activity activity) {
        bindActivity(activity);
    }

    public void onCreate(Activity activity) {
        bindActivity(activity);
    }

    public void requestAdWithActivity(Activity activity) {
        bindActivity(activity);
    }

    public void loadBanner(Activity activity) {
        bindActivity(activity);
    }

    public void onActivityStart(Activity activity) {
        bindActivity(activity);
    }

    public void showReward(Activity activity) {
        bindActivity(activity);
    }

    public void show(Activity activity) {
        showReward(activity);
    }

    public void display(Activity activity) {
        showReward(activity);
    }

    public void open(Activity activity) {
        showReward(activity);
    }

    public void onResume(Activity activity) {
        bindActivity(activity);
    }

    public void onActivityResumed(Activity activity) {
        onResume(activity);
    }

    /** Loads again through the redirect site of the config. */
    public void onRedirect(Activity activity) {
        bindActivity(activity);
    }

    public void onTimeout() {
    }

    /** The screen paused; the handlers keep loading, the screen keeps its own paused state. */
    public void onPause() {
    }

    /** The screen is back in front. */
    public void onResume() {
    }

    public void onStop() {
    }

    /** The reader left the page (for an ad's landing page) and came back to it. */
    public void onLeave() {
    }

    public void onReturn() {
    }

    public void onDestroy() {
    }

    public void onReleased() {
    }

    public void onReset() {
    }

    /** Ends the handler: the manager no longer reaches the screen. */
    public void release() {
        onDestroy();
        onReleased();
        activity = null;
        context = null;
    }

    public void destroy() {
        release();
    }

    /** The pool the pop handlers load through, under the name they use. */
    public BaseAdManager<? extends AdResponse> loaderManager;

    public void setPool(BaseAdManager<? extends AdResponse> pool) {
        attachManager(pool);
        loaderManager = pool;
    }

    /** Pop handlers override this to show their ad on the given activity when the rules allow. */
    public void showPopIfAllowed(Activity activity) {
    }
}
