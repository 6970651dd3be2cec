/*
 * Embeds a short-drama player widget from the DP SDK as a child fragment and draws its own
 * controls over it: title and description, episode count and picker, follow and like buttons, an
 * unlock panel for paid episodes, a banner or card ad slot, and a stream ad panel that slides in
 * during swipes. Most state (item list, current index, drama, free or paid status, timers) lives
 * in the presenter; this class reads it and forwards user actions to it. Startup runs
 * initDramaSdk, which waits for SDK init, then loadDramaWidget, which builds the config and
 * listener and creates the widget. The widget's fragment is attached right away if this page is
 * showing, or otherwise when onVisibilityChanged later reports it shown while fragmentAdded is
 * still false. From then on the SDK listener callbacks drive the current index, the unlock panel,
 * the watch timers and reporting.
 */
package app.drama.video;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPDramaDetailConfig;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams;
import com.bytedance.sdk.dp.IDPDramaListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.qingcheng.R;
import com.zenvorio.ad.base.AdManager;
import com.zenvorio.common.Util;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.bean.TTDPDrama;
import com.zenvorio.qingcheng.main.tt.TTFrameLayout;
import com.zenvorio.qingcheng.main.tt.TTStreamLayout;
import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;
import com.zenvorio.qingcheng.main.tt.bean.TTLikeInfoBean;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.VideoItem;
import com.zenvorio.qingcheng.user.recharge.RechargeActivity;
import com.zenvorio.qingcheng.user.recharge.RechargeVIPActivity;
import com.zenvorio.qingcheng.widget.DefaultPageView;
import com.zenvorio.qingcheng.widget.LikeTouchView;

import app.coroutine.Logger;
import app.coroutine.promise.Task;
import app.lib.coroutine.flow.AdFlowFactory;
import app.lib.coroutine.flow.CountdownTask;
import app.service.ServiceLocator;
import ad.core.AdViewHelper;
import ad.core.model.AdRequest;
import ad.core.model.AdResult;
import app.base.ToastUtil;
import app.base.mvp.BaseFragment;
import app.list.adapter.listener.ClickListener;
import app.data.conf.BannerCloseTracker;
import app.data.conf.UnlockData;
import app.data.conf.UnlockHelper;
import app.data.conf.UserInfo2;
import app.data.conf.UserSetting;
import app.config.AppAdsConfig;
import app.config.AppCoinConfig;
import app.config.VideoFreeConfig;
import app.main.ChannelUtil;
import app.bi.event.BiEvent;
import app.bi.event.BiManager;
import app.bi.event.BiReporter;
import app.dialog.VipDialog;
import app.event.MovieAddEvent;
import app.event.MovieSelectEvent;
import app.event.PageRefreshEvent;
import app.event.SyncEvent;
import app.movie.ui.AddFollowDialog;
import app.video.multi.MultiVideoFragment;
import app.movie.select.MovieSelectDialog;
import app.movie.select.MovieViewHolder;
import app.pay.SourceKey;
import app.video.drama.sdk.VideoSdkManager;

import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen controller parameterised on VideoPresenter; the inherited presenter field is used
 * throughout for data and actions.
 */
public class TTVideoFragment extends BaseFragment<VideoPresenter> {

    /**
     * Inflated root, cast once in initView; it anchors the auto-unlock Snackbar and is the parent
     * of loadingOverlay.
     */
    public ViewGroup rootView;

    /**
     * Stays null until loadDramaWidget runs, so onEpisodeSelected checks it before use.
     */
    public IDPWidget dramaWidget;

    /**
     * The widget's fragment, kept so onVisibilityChanged can attach it if it could not be attached
     * when the widget was created.
     */
    public Fragment videoFragment;
    /**
     * Set to true only in loadDramaWidget, when the widget's fragment is attached immediately
     * because the page is showing.
     */
    public boolean fragmentAdded;
    /**
     * True while a swipe is dragging the stream ad panel; set from presenter.tryShowAdOnNext at
     * scroll start and cleared at scroll end if the panel is off screen, or in onHide.
     */
    public boolean streamExpanded = false;

    /**
     * Held in a field so the action's click handler can dismiss the same Snackbar.
     */
    public Snackbar snackbar;

    /**
     * The four managers are created lazily by their getters; call the getters rather than read
     * these fields, because a field stays null until its getter first runs.
     */
    private AdManager feedAdManager;
    public AdManager bannerAdManager;
    private AdManager rewardAdManager;
    private AdManager streamAdManager;

    public ViewGroup movieInfoLayout;
    public TTFrameLayout ttFrameLayout;

    /**
     * The single pending hide of the episode info; scheduleHideInfo and cancelHideInfo cancel it
     * before replacing or clearing it, so at most one runs.
     */
    public CountdownTask hideTask;

    /**
     * One click handler shared by the three unlock buttons; updateUnlockUi fills in its item,
     * position and SDK callback, and resetUnlockUi clears them, so a click after a reset hits the
     * null-item return and does nothing.
     */
    public final DramaItemHolder pendingUnlock = new DramaItemHolder() {
        @Override
        public void bindView(View view, final IDPDramaListener.Callback callback) {
            // Checked first so that no unlock path, paid or ad, starts while offline.
            if (!Util.Network.isConnected()) {
                ToastUtil.show("网络异常请检查网络");
                return;
            }
            final MovieItem item = this.item;
            if (item == null) return;
            // VIP button: opens recharge only; the coin flag picks the coin recharge screen with
            // type 0, otherwise the VIP screen.
            if (view.getId() == R.id.ll_unlock_vip) {
                if (Util.Pay.useCoinRecharge()) {
                    RechargeActivity.startForPayment(view.getContext(), 0, TTVideoFragment.this.hashCode(), true);
                } else {
                    RechargeVIPActivity.start(view.getContext(), TTVideoFragment.this.hashCode(), true);
                }
                return;
            }
            if (view.getId() == R.id.ll_unlock_money) {
                UserInfo2 userInfo = ServiceLocator.instance.get(UserInfo2.class);
                VideoFreeConfig freeConfig = ServiceLocator.instance.get(VideoFreeConfig.class);
                // Pays with balance when it covers the episode price, e.g. amount 50 and price 30
                // buys; amount 20 opens the coin recharge screen with type 1.
                if (userInfo.getAmount() >= freeConfig.getPrice()) {
                    presenter.purchaseItem(item, position);
                } else {
                    RechargeActivity.startForPayment(view.getContext(), 1, TTVideoFragment.this.hashCode(), true);
                }
                return;
            }
            // Any other id, i.e. the ad button, asks the presenter to run the unlock ad and hands
            // it the SDK callback so playback can resume afterwards.
            presenter.showDramaAd(item.getThirdMovieId(), position, callback);
        }
    };

    /**
     * Lazily creates the feed manager bound to this fragment with slot number 202.
     */
    public AdManager getFeedAdManager() {
        if (feedAdManager == null) {
            feedAdManager = AdManager.forFragment(this, 202);
        }
        return feedAdManager;
    }

    /**
     * Lazily creates the banner manager with slot number 205.
     */
    public AdManager getBannerAdManager() {
        if (bannerAdManager == null) {
            bannerAdManager = AdManager.forFragment(this, 205);
        }
        return bannerAdManager;
    }

    /**
     * Lazily creates the reward manager with slot number 77; used for the remove-ad offer, its
     * price label and dismissRewardAd.
     */
    public AdManager getRewardAdManager() {
        if (rewardAdManager == null) {
            rewardAdManager = AdManager.forFragment(this, 77);
        }
        return rewardAdManager;
    }

    /**
     * Lazily creates the stream manager with slot number 204; it fills and tracks the swipe-in
     * stream panel.
     */
    public AdManager getStreamAdManager() {
        if (streamAdManager == null) {
            streamAdManager = AdManager.forFragment(this, 204);
        }
        return streamAdManager;
    }

    public FrameLayout bannerContainer;
    public FrameLayout cardContainer;

    /**
     * Page type 1 uses the bottom banner container; every other type uses the card container.
     * Returns null until initView has bound the views.
     */
    public FrameLayout getBannerContainer() {
        if (presenter.getPageType() == 1) {
            return bannerContainer;
        }
        return cardContainer;
    }

    public TextView titleText;
    public TextView descText;
    public TextView timerText;

    public TextView movieIndexText;
    public ImageView followIcon;
    public TextView followCountText;
    public ImageView likeIcon;
    public TextView likeCountText;
    public DefaultPageView defaultPageView;
    public LinearLayout bottomLayout;
    public LinearLayout followLayout;

    /**
     * Callers must ensure the current index is within the item list, since the current episode id
     * is read with get; the dialog's result is delivered to onEpisodeSelected.
     */
    public void showEpisodePicker() {
        MovieSelectDialog.newInstance(getChildFragmentManager(), presenter.getItems(), presenter.getItems().get(presenter.getCurrentIndex()).getEpisodeId())
                .setDismissListener(this::onEpisodeSelected);
    }

    public TextView unlockAdText;
    public TextView unlockVipText;
    public TextView unlockMoneyText;

    public View unlockLayout;
    public View unlockAdLayout;
    public View unlockVipLayout;
    public View unlockMoneyLayout;
    public ImageView unlockCoinIcon;
    public ImageView unlockVipIcon;

    public TTStreamLayout streamLayout;
    public FrameLayout streamContainer;

    public FrameLayout loadingOverlay;
    public View loadingView;

    public TextView removeAdText;

    public View touchStreamView;
    public TextView touchStreamText;

    /**
     * Fades the active slot in over 600 ms, the banner rising from 105dp below and the card
     * sliding from 215dp left, and hides the other container so only one slot shows.
     */
    private void showBannerAd() {
        if (presenter.getPageType() == 1) {
            bannerContainer.setTranslationY(Util.Dimens.dp2px(105));
            bannerContainer.setAlpha(0f);
            bannerContainer.setVisibility(View.VISIBLE);
            bannerContainer.animate().alpha(1).translationY(0).setDuration(600).start();
            cardContainer.setVisibility(View.GONE);
        } else {
            cardContainer.setTranslationX(Util.Dimens.dp2px(-215));
            cardContainer.setAlpha(0f);
            cardContainer.setVisibility(View.VISIBLE);
            cardContainer.animate().alpha(1).translationX(0).setDuration(600).start();
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Code 2 shows the slot, skipping it when already visible so the entry animation is not
     * replayed. Code 3 hides it, counts a close and restarts the presenter's idle timer; once the
     * close limit is reached a VIP dialog is offered and recharge opens only if it is dismissed
     * with TRUE. Other codes are only logged.
     */
    private void handleAdStatus(AdResult adResult) {
        Logger.log("video_ad_banner", "TT code=" + adResult.code);
        if (getBannerContainer() == null) return;
        switch (adResult.code) {
            case 2:
                if (getBannerContainer().getVisibility() != View.VISIBLE) {
                    showBannerAd();
                }
                break;

            case 3:
                getBannerContainer().setVisibility(View.GONE);
                BannerCloseTracker.incrementCloseCount();
                presenter.cancelScheduledTask();
                presenter.startIdleTimer();
                if (BannerCloseTracker.isCloseLimitReached()) {
                    VipDialog.open(getChildFragmentManager()).setDismissListener(aBoolean -> {
                        if (!Boolean.TRUE.equals(aBoolean)) return;
                        if (Util.Pay.useCoinRecharge()) {
                            RechargeActivity.startForPayment(getActivity(), 0, hashCode(), true);
                        } else {
                            RechargeVIPActivity.start(getActivity(), hashCode(), true);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Request positions come from the current item: movieId as the total and episodeId as the
     * current position. When the list is shorter than the index both stay 0 and the start-position
     * gate is skipped.
     */
    public void loadBannerAd() {
        if (getBannerContainer() == null) return;
        int totalPosition = 0;
        int currentPosition = 0;
        if (presenter.getItems().size() > presenter.getCurrentIndex()) {
            MovieItem currentItem = presenter.getItems().get(presenter.getCurrentIndex());
            totalPosition = currentItem.getMovieId();
            currentPosition = currentItem.getEpisodeId();
        }
        if (totalPosition > 0) {
            // 小于起始投放位置不投放
            int adsStartPosition = ServiceLocator.instance.get(AppAdsConfig.class).getAdsStartPosition();
            // Skips the request while the episode offset is below the configured start, e.g.
            // movieId 1000, episodeId 1003 and start 5 gives 3 < 5 and no ad; episodeId 1006 gives
            // 6 and requests. A start of 0 or less disables the gate.
            if (adsStartPosition > 0 && currentPosition - totalPosition < adsStartPosition) {
                return;
            }
        }
        getBannerAdManager().requestAd(getBannerContainer(), new AdRequest(totalPosition, currentPosition))
                .onSuccess(this::handleAdStatus);
    }

    /**
     * Inflated without a parent, so the layout root's own layout params are not applied.
     */
    @Override
    @SuppressLint("InflateParams")
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_tt_video, null);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initView(View view) {
        rootView = (ViewGroup) view;
        // Calls the reward manager's showRewardAd before any view is looked up.
        dismissRewardAd();
        view.findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        movieIndexText = view.findViewById(R.id.tv_movie_index);
        ttFrameLayout = view.findViewById(R.id.fragment_container);
        // Couples player swipes to the stream panel: scroll start asks the presenter once per
        // gesture whether an ad follows, drags move the panel by the negative dy, and scroll end
        // either expands the panel or clears the flag.
        ttFrameLayout.setOnTTScrollListener(new TTFrameLayout.OnTTScrollListener() {
            @Override
            public void onScrollStart() {
                if (streamExpanded) return;
                streamExpanded = presenter.tryShowAdOnNext();
            }

            @Override
            public void onScrollEnd() {
                // The panel counts as on screen while partly visible, so a half-dragged panel
                // snaps open instead of being dropped.
                if (isStreamVisible()) {
                    streamLayout.expand();
                } else {
                    streamExpanded = false;
                }
            }

            @Override
            public void onScroll(float dx, float dy) {
                if (!streamExpanded) return;
                streamLayout.setVisibility(View.VISIBLE);
                streamLayout.setTranslationY(streamLayout.getTranslationY() - dy);
            }
        });
        defaultPageView = view.findViewById(R.id.view_default);
        movieInfoLayout = view.findViewById(R.id.fl_movie_info);
        streamLayout = view.findViewById(R.id.ad_stream_parent);
        streamContainer = view.findViewById(R.id.ad_stream_container);
        unlockLayout = view.findViewById(R.id.ll_unlock);
        loadingView = view.findViewById(com.vivo.mobad.R.id.loading_view);
        unlockAdLayout = view.findViewById(R.id.ll_unlock_ad);
        unlockVipLayout = view.findViewById(R.id.ll_unlock_vip);
        unlockMoneyLayout = view.findViewById(R.id.ll_unlock_money);
        unlockAdText = view.findViewById(R.id.text_unlock_ad);
        unlockVipText = view.findViewById(R.id.text_unlock_vip);
        unlockMoneyText = view.findViewById(R.id.text_unlock_money);
        unlockCoinIcon = view.findViewById(R.id.image_unlock_coin);
        unlockVipIcon = view.findViewById(R.id.image_unlock_vip);
        followIcon = view.findViewById(R.id.image_follow);
        followCountText = view.findViewById(R.id.text_follow_num);
        likeIcon = view.findViewById(R.id.image_like);
        likeCountText = view.findViewById(R.id.text_like_num);
        followLayout = view.findViewById(R.id.ll_follow);
        removeAdText = view.findViewById(R.id.text_remove_ad);
        // Requests a reward ad; result code 5 collapses the stream panel. clearFeed runs at once
        // and does not wait for that result.
        removeAdText.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                getRewardAdManager().requestAd(null, null)
                        .onSuccess(adResult -> {
                            if (adResult.code == 5) {
                                streamLayout.collapse();
                            }
                        });
                getStreamAdManager().clearFeed();
            }
        });
        view.findViewById(R.id.text_close_ad).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (Util.Pay.useCoinRecharge()) {
                    RechargeActivity.startForPayment(v.getContext(), 0, TTVideoFragment.this.hashCode(), true);
                } else {
                    RechargeVIPActivity.start(v.getContext(), TTVideoFragment.this.hashCode(), true);
                }
            }
        });
        view.findViewById(R.id.ll_movie_num).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Guards the picker, which reads the current item by index and would throw on a
                // short list.
                if (presenter.getItems().size() > presenter.getCurrentIndex()) {
                    showEpisodePicker();
                }
            }
        });
        bannerContainer = view.findViewById(R.id.video_banner_container);
        cardContainer = view.findViewById(R.id.video_card_container);
        titleText = view.findViewById(R.id.text_movie_title);
        descText = view.findViewById(R.id.text_movie_des);
        timerText = view.findViewById(R.id.text_timer);
        // An empty listener makes the loading view consume taps so they do not reach the player
        // beneath it.
        loadingView.setOnClickListener(v -> {
            // intercept
        });
        TextView numText = view.findViewById(R.id.text_movie_num);
        if (presenter.getDrama() != null) {
            // Shows the total episode count from the drama; the label stays as laid out when no
            // drama is set.
            numText.setText(String.format(Locale.getDefault(), "·共%d集", presenter.getDrama().total));
        }
        // Full-size overlay (-1 is MATCH_PARENT) added last so it sits above every other child;
        // hidden until needed.
        loadingOverlay = AdViewHelper.createContainer(view.getContext());
        loadingOverlay.setVisibility(View.GONE);
        ((ViewGroup) view).addView(loadingOverlay, new FrameLayout.LayoutParams(-1, -1));
        if (presenter.getDrama() != null && !TextUtils.isEmpty(presenter.getDrama().desc)) {
            descText.setText(presenter.getDrama().desc);
        }
        // Posted so it runs after layout; before that getHeight is 0 and the panel would not be
        // moved off screen.
        streamLayout.post(this::hideStreamLayout);
        // onHide resets the panel, fills its container again and then either restarts the unlock
        // countdown for a paid episode or releases the stored SDK callback so a free episode plays
        // on. onShow reveals the touch proxy and cancels the presenter's scheduled task while the
        // panel is open.
        streamLayout.setOnStateChangeListener(new TTStreamLayout.OnStateChangeListener() {
            @Override
            public void onHide(boolean isScroll) {
                // Only a hide caused by a swipe is reported to the stream manager.
                if (isScroll) {
                    getStreamAdManager().updateFeedState(true, 2, getActivity() instanceof MainActivity);
                }
                streamExpanded = false;
                touchStreamView.setVisibility(View.GONE);
                streamContainer.removeAllViews();
                streamLayout.setVisibility(View.GONE);
                // Starts the ad timeout only when none is pending, so repeated hides do not stack
                // timers.
                if (presenter.scheduledTask == null) {
                    presenter.scheduleAdTimeout();
                }
                getStreamAdManager().showAdInLayout(streamContainer);
                // Paid current episode: restarts the 5-second countdown and returns without
                // resuming playback through the callback.
                if (!presenter.isItemFree(presenter.getCurrentIndex())) {
                    MovieViewHolder.countdownSeconds = 5;
                    presenter.startCountdown(presenter.getCurrentIndex());
                    return;
                }
                // Callback stored by showAdIfNeeded while the panel was up; tells the SDK the
                // reward arrived so the blocked episode proceeds.
                IDPDramaListener.Callback callback = (IDPDramaListener.Callback) streamLayout.getTag(R.id.stream_call_back);
                if (callback != null) {
                    callback.onDramaRewardArrived();
                }
            }

            @Override
            public void onShow() {
                touchStreamView.setVisibility(View.VISIBLE);
                // A price above 0 shows the remove-ad offer with that number in the minutes label;
                // 0 or less hides it.
                int price = getRewardAdManager().getRewardAdPrice();
                if (price > 0) {
                    removeAdText.setVisibility(View.VISIBLE);
                    removeAdText.setText(String.format(Locale.getDefault(), " 免%d分钟广告", price));
                } else {
                    removeAdText.setVisibility(View.GONE);
                }
                getStreamAdManager().bindFeedView(touchStreamText);
                presenter.cancelScheduledTask();
            }
        });
        followIcon.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                final MovieItem item = presenter.getCurrentItem();
                if (item == null) return;
                // Asks for the opposite of the icon's current selected state; the icon itself is
                // updated later by updateFollowState.
                presenter.toggleFollow(!followIcon.isSelected(), item);
            }
        });
        likeIcon.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                final MovieItem item = presenter.getCurrentItem();
                if (item == null) return;
                // Same toggle rule as follow; updateLikeState later syncs the icon and count.
                presenter.toggleLike(!likeIcon.isSelected(), item);
            }
        });
        if (presenter.getDrama() != null) {
            titleText.setText(presenter.getDrama().title);
        }
        // All three buttons share pendingUnlock, which tells them apart by view id.
        unlockVipLayout.setOnClickListener(pendingUnlock);
        unlockMoneyLayout.setOnClickListener(pendingUnlock);
        unlockAdLayout.setOnClickListener(pendingUnlock);

        touchStreamView = view.findViewById(R.id.video_touch_stream);
        touchStreamText = view.findViewById(R.id.video_touch_stream_txt);
        // Catches every touch over the stream area. When the stream manager does not take the
        // action, the event is moved to raw screen coordinates shifted up 60dp and replayed on the
        // panel, e.g. raw y 800px at 3x density becomes 620px. Returning true keeps the touch from
        // views beneath.
        touchStreamView.setOnTouchListener(new View.OnTouchListener() {
            final int touchOffset = Util.Dimens.dp2px(60);

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!getStreamAdManager().handleFeedAction(event.getAction())) {
                    // 将触摸事件转发给信息流布局
                    event.setLocation(event.getRawX(), event.getRawY() - touchOffset);
                    streamLayout.dispatchTouchEvent(event);
                }
                return true;
            }
        });
        likeTouchView = view.findViewById(R.id.view_like_touch);
        // Forwards touches to the player container so swipes still scroll while double taps are
        // caught here.
        likeTouchView.setTouchProxyView(ttFrameLayout);
        likeTouchView.setDoubleCLickListener(this::onDoubleTapLike);
    }

    /**
     * Only likes, never unlikes: an already liked item is ignored. The like state is posted before
     * the request and set back to unliked if it fails.
     */
    private void onDoubleTapLike() {
        final MovieItem item = presenter.getCurrentItem();
        if (item == null || item.getIsLike() == 1) return;
        presenter.postLikeState(true, item);
        presenter.likeMovie(item.getMovieId(), item.getEpisodeId())
                .onSuccess(s -> postLikeEvent(item, s))
                .onError(throwable -> revertLikeState(item, throwable));
    }

    private void revertLikeState(final MovieItem item, Throwable throwable) {
        presenter.postLikeState(false, item);
    }

    private void postLikeEvent(final MovieItem item, String s) {
        // Broadcasts the like with this fragment's hashCode so receivers can tell where it came
        // from.
        EventBus.getDefault().post(new MovieSelectEvent(item, true, hashCode()));
    }

    /**
     * Parks the panel one full height below its place and hides it; isStreamVisible then returns
     * false.
     */
    private void hideStreamLayout() {
        streamLayout.setTranslationY(streamLayout.getHeight());
        streamLayout.setVisibility(View.GONE);
    }

    /**
     * Open interval of one panel height each way, e.g. height 600: translation 600 is false (fully
     * below), 300 is true.
     */
    public boolean isStreamVisible() {
        float translationY = streamLayout.getTranslationY();
        return translationY < streamLayout.getHeight() && translationY > -streamLayout.getHeight();
    }

    private void onBackClick(View v) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Waits for SDK init; success loads the widget, failure shows a network toast. Both report
     * event 72-1-6 only when the page was opened from the detail screen.
     */
    public void initDramaSdk() {
        VideoSdkManager.getInstance().awaitInit()
                .onSuccess(this::onUnlockResult)
                .onError(this::onUnlockError);
    }

    private void onUnlockResult(Boolean aBoolean) {
        if (presenter.isFromDetail()) {
            BiManager.sendImmediately(new BiEvent("72-1-6") {
                {
                    put("code", "0");
                    put("movieId", "" + presenter.getMovieId());
                    put("channelId", ChannelUtil.getChannelId());
                }
            });
        }
        loadDramaWidget();
    }

    private void onUnlockError(Throwable throwable) {
        if (presenter.isFromDetail()) {
            BiManager.sendImmediately(new BiEvent("72-1-6") {
                {
                    put("code", "-1");
                    put("movieId", "" + presenter.getMovieId());
                    put("channelId", ChannelUtil.getChannelId());
                    // Prefers the cause's message, since an async failure may wrap the real error.
                    put("msg", throwable.getCause() != null ? throwable.getCause().getMessage() : throwable.getMessage());
                }
            });
        }
        ToastUtil.show("网络异常，请稍后重试");
    }

    /**
     * Attaches the widget's fragment on show when loadDramaWidget ran while the page was hidden;
     * without a widget nothing happens.
     */
    @Override
    public void onVisibilityChanged(boolean show) {
        super.onVisibilityChanged(show);
        if (show && !fragmentAdded && videoFragment != null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, videoFragment, "tt_video")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any running slide-in so it does not animate a detached view.
        if (getBannerContainer() != null) {
            getBannerContainer().animate().cancel();
        }
        // Reports to the stream manager whether the panel was on screen when the view was torn
        // down.
        getStreamAdManager().reportFeedClick(isStreamVisible());
    }

    /**
     * Hides the panel, re-enables double-tap like and clears the shared handler so later clicks do
     * nothing.
     */
    public void resetUnlockUi() {
        unlockLayout.setVisibility(View.GONE);
        likeTouchView.setEnabled(true);
        pendingUnlock.setCallback(null);
        pendingUnlock.setItem(null);
    }

    /**
     * True while the back-press follow dialog is open; cleared when it is dismissed.
     */
    public boolean exitPending = false;

    @Override
    public boolean onBackPressed() {
        // Intercepts back when page play time exceeds 10 and the drama is not followed: the
        // countdown stops, a follow dialog opens and true consumes the press. Dismissal finishes
        // the activity whatever the answer.
        if (presenter.getPlayData().getPlayTimeForPage() > 10 && !presenter.hasFollowed()) {
            presenter.cancelCountdown();
            AddFollowDialog dialog = new AddFollowDialog();
            exitPending = true;
            dialog.setAgreeCallback(() -> checkAutoUnlock(dialog))
                    .showDialog(getChildFragmentManager())
                    .setDismissListener(this::onAutoUnlockDone);
            return true;
        }
        return super.onBackPressed();
    }

    private void onAutoUnlockDone(Boolean aBoolean) {
        exitPending = false;
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Agree action: follows the current item and closes the dialog with true only when the follow
     * succeeds; a false result leaves the dialog open.
     */
    private void checkAutoUnlock(AddFollowDialog dialog) {
        MovieItem item = presenter.getCurrentItem();
        if (item == null) return;
        presenter.addFollow(item)
                .onSuccess(aBoolean -> {
                    if (Boolean.TRUE.equals(aBoolean)) {
                        dialog.setDataAndDismiss(true);
                    }
                });
    }

    /**
     * Offers to turn on auto unlock; the action stores the switch in UserSetting, which
     * updateUnlockUi reads to buy episodes without showing the panel.
     */
    public void showAutoUnlockSnackbar() {
        snackbar = Snackbar.make(rootView, "解锁成功，是否开启自动解锁？", Snackbar.LENGTH_LONG);
        snackbar.setAction("开启", new ClickListener() {
            @Override
            public void onViewClick(View v) {
                ServiceLocator.instance.get(UserSetting.class).setUnlockSwitch(true);
                ToastUtil.show("已开启自动解锁");
                if (snackbar != null && snackbar.isShown()) {
                    snackbar.dismiss();
                }
            }
        }).setActionTextColor(Color.WHITE);

        // Restyles the Snackbar's inner layout, assuming child 0 is the message and child 1 the
        // action button; the restyle runs only if a second child exists and is a TextView.
        SnackbarContentLayout snackbarLayout = (SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0);
        if (snackbarLayout.getChildCount() > 1 && snackbarLayout.getChildAt(1) instanceof TextView) {
            TextView message = (TextView) snackbarLayout.getChildAt(0);
            message.setTextSize(15);
            TextView action = (TextView) snackbarLayout.getChildAt(1);
            action.setBackgroundResource(R.drawable.shape_ff865c_18dp);
            action.setPadding(0, 0, 0, 0);
            action.getLayoutParams().width = Util.Dimens.dp2px(90);
            action.getLayoutParams().height = Util.Dimens.dp2px(36);
            action.setTextSize(15);
        }
        snackbar.getView().setBackgroundResource(R.color.color_222222);
        snackbar.getView().setPadding(Util.Dimens.dp2px(10), Util.Dimens.dp2px(20), Util.Dimens.dp2px(10), Util.Dimens.dp2px(30));
        snackbar.show();
    }

    /**
     * Skips calls for an index that is no longer current, as the SDK may report a stale episode.
     * Picks the visible buttons, binds the shared handler, sets labels and colours, then buys
     * automatically or shows the panel.
     */
    public void updateUnlockUi(IDPDramaListener.Callback callback, int index) {
        // 设置解锁控件
        if (presenter.getCurrentIndex() != index) return;
        MovieItem item = presenter.getCurrentItem();
        if (item == null) return;
        BiReporter.reportProgress(presenter.getMovieId(), index + 1, 2);
        unlockVipLayout.setVisibility(UnlockHelper.isVipUnlockAllowed() ? View.VISIBLE : View.GONE);
        unlockMoneyLayout.setVisibility(ServiceLocator.instance.get(AppCoinConfig.class).getSwitchStatus() == 2 ? View.GONE : View.VISIBLE);
        unlockAdLayout.setVisibility(UnlockHelper.isAdUnlockAllowed() ? View.VISIBLE : View.GONE);
        // When the ad button is the only option it gets the outlined background; otherwise its
        // background is cleared.
        if (unlockVipLayout.getVisibility() == View.GONE && unlockMoneyLayout.getVisibility() == View.GONE && unlockAdLayout.getVisibility() == View.VISIBLE) {
            unlockAdLayout.setBackgroundResource(R.drawable.shape_f1e2c6_stroke_32);
        } else {
            unlockAdLayout.setBackground(null);
        }
        pendingUnlock.setCallback(callback);
        pendingUnlock.setItem(item);
        pendingUnlock.setPosition(index);
        unlockVipText.setText(ServiceLocator.instance.get(UnlockData.class).getBuyVipDesc());
        // With an unlock count of 1 or less the label names this episode; otherwise it shows a
        // 1-based range from index + 1 to indexOfItem + 1, e.g. index 4 and indexOfItem 6 give
        // 5-7, and equal ends give a single number.
        if (AppAdsConfig.getUnlockCountOrOne() <= 1) {
            unlockAdText.setText("看广告解锁本集");
        } else {
            int currentPosition = index + 1;
            int totalPosition = presenter.indexOfItem(item) + 1;
            if (currentPosition == totalPosition) {
                unlockAdText.setText(String.format(Locale.getDefault(), "看广告解锁%d集", currentPosition));
            } else {
                unlockAdText.setText(String.format(Locale.getDefault(), "看广告解锁%d-%d集", currentPosition, totalPosition));
            }
        }
        UserInfo2 userInfo = ServiceLocator.instance.get(UserInfo2.class);
        VideoFreeConfig freeConfig = ServiceLocator.instance.get(VideoFreeConfig.class);
        unlockMoneyText.setText(String.format(Locale.getDefault(), "%d阅点解锁本集", freeConfig.getPrice()));
        // Highlights whichever payment the user can use: enough balance fills the coin button and
        // outlines VIP, too little swaps the two.
        if (userInfo.getAmount() >= freeConfig.getPrice()) {
            unlockMoneyText.setTextColor(getResources().getColor(R.color.color_614100));
            unlockVipText.setTextColor(getResources().getColor(R.color.color_f1e2c6));
            unlockCoinIcon.setImageResource(R.drawable.vector_use_coin_614100);
            unlockVipIcon.setImageResource(R.drawable.vector_open_vip_f1e2c6);
            unlockMoneyLayout.setBackgroundResource(R.drawable.shape_f1e2c6_edd4a9_32);
            unlockVipLayout.setBackgroundResource(R.drawable.shape_f1e2c6_stroke_32);
        } else {
            unlockMoneyText.setTextColor(getResources().getColor(R.color.color_f1e2c6));
            unlockVipText.setTextColor(getResources().getColor(R.color.color_614100));
            unlockCoinIcon.setImageResource(R.drawable.vector_use_coin);
            unlockVipIcon.setImageResource(R.drawable.vector_open_vip);
            unlockMoneyLayout.setBackgroundResource(R.drawable.shape_f1e2c6_stroke_32);
            unlockVipLayout.setBackgroundResource(R.drawable.shape_f1e2c6_edd4a9_32);
        }
        // Auto unlock buys at once only when the balance covers the price and the switch is on;
        // otherwise the panel shows and double-tap like is disabled so taps do not like a locked
        // episode.
        if (userInfo.getAmount() >= freeConfig.getPrice() && ServiceLocator.instance.get(UserSetting.class).isUnlockSwitch()) {
            presenter.purchaseItem(item, index);
        } else {
            unlockLayout.setVisibility(View.VISIBLE);
            likeTouchView.setEnabled(false);
        }
    }

    /**
     * Ignores a null or negative picker result. Moves the widget to the chosen index and stores
     * one less as the last index, e.g. choosing 3 stores 2.
     */
    private void onEpisodeSelected(Integer selectedIndex) {
        if (selectedIndex == null || selectedIndex < 0 || dramaWidget == null) return;
        dramaWidget.setCurrentDramaIndex(selectedIndex);
        presenter.setLastDramaIndex(selectedIndex - 1);
    }

    public void updateFollowState(TTFollowInfoBean.FollowInfo bean) {
        // Drops follow info for any drama other than the one on screen, since replies can arrive
        // after a drama switch.
        if (bean == null || presenter.getDrama() == null || bean.getDramaId() != presenter.getDrama().id) {
            return;
        }
        followIcon.setSelected(bean.getIsFollow() == 1);
        followCountText.setText(Util.Format.formatCount(bean.getFollowCount()));
    }

    public void updateLikeState(TTLikeInfoBean.Data bean) {
        MovieItem item = presenter.getCurrentItem();
        // Applies like info only if its drama and episode both match the current item.
        if (bean == null || item == null || bean.getDramaId() != item.getThirdMovieId() || item.getEpisodeId() != bean.getEpisode()) {
            return;
        }
        likeIcon.setSelected(bean.getIsLike() == 1);
        likeCountText.setText(Util.Format.formatCount(bean.getLikeCount()));
    }

    public LikeTouchView likeTouchView;

    /**
     * Delegates to the reward manager's showRewardAd; initView calls this before binding views.
     */
    public void dismissRewardAd() {
        getRewardAdManager().showRewardAd();
    }

    /**
     * Does nothing without a drama. Builds the widget config and listener, creates the widget at
     * the drama's id and start index, reports 72-1-7 for detail entries and attaches the fragment
     * if showing.
     */
    public void loadDramaWidget() {
        final TTDPDrama drama = presenter.getDrama();
        if (drama == null) return;
        DPDramaDetailConfig config = DPDramaDetailConfig.obtain("specific")
                .bottomOffset(2)
                .hideLeftTopTips(true, null)
                .scriptTipsTopMargin(Util.Dimens.dp2px(80))
                .showCellularToast(false)
                .hideMore(true)
                .infiniteScrollEnabled(false)
                .listener(new IDPDramaListener() {
                    // A followed drama is also added to the shelf, and MovieAddEvent is posted
                    // when that succeeds.
                    private void onFollowInfo(MovieItem item, TTFollowInfoBean.FollowInfo data) {
                        if (data.getIsFollow() == 1) {
                            presenter.addToShelf(item)
                                    .onSuccess(info -> EventBus.getDefault().post(new MovieAddEvent(item, true, 0)));
                        }
                    }

                    private void onLikeInfo(MovieItem item, TTLikeInfoBean bean) {
                        presenter.postLikeState(bean.getData().getIsLike() == 1, item);
                    }

                    // Returns false without a map. Otherwise converts the SDK's 1-based index to
                    // 0-based, pre-requests a seek ad when the next episode is paid, and blocks if
                    // this one is paid or the stream panel is on screen. Example: index 3 gives i
                    // = 2, checks episode 3 for the ad and blocks if episode 2 is not free.
                    @Override
                    public boolean isNeedBlock(DPDrama dpDrama, int i, @Nullable Map<String, Object> map) {
                        if (map == null) return false;
                        Object index = map.get("index"); // index从1开始
                        if (index instanceof Integer) {
                            i = (int) index - 1;
                        }
                        if (!presenter.isItemFree(i + 1)) {
                            presenter.requestSeekAd(i + 1);
                        }
                        return !presenter.isItemFree(i) || isStreamVisible();
                    }

                    // Keeps the presenter's index in step with the page; a free episode closes any
                    // open unlock panel, and the like icon follows the new item.
                    @Override
                    public void onDPPageChange(int i, Map<String, Object> map) {
                        Object index = map.get("index"); // index从1开始
                        if (index instanceof Integer) {
                            i = (int) index - 1;
                        }
                        if (presenter.isItemFree(i)) {
                            // 无需扣费的剧集隐藏解锁面板
                            resetUnlockUi();
                        }
                        presenter.setCurrentIndex(i);
                        if (presenter.getCurrentItem() != null) {
                            likeIcon.setSelected(presenter.getCurrentItem().getIsLike() == 1);
                        }
                    }

                    // Called when an episode needs unlocking. Resolves the 0-based index, or keeps
                    // the current one when the map gives none, shows the info, builds the panel
                    // and starts the 5-second countdown.
                    @Override
                    public void showAdIfNeeded(DPDrama dpDrama, Callback callback, @Nullable Map<String, Object> map) {
                        int index = presenter.getCurrentIndex();
                        if (map != null) {
                            Object mapIndex = map.get("index"); // index从1开始
                            if (mapIndex instanceof Integer) {
                                index = (int) mapIndex - 1;
                            }
                        }
                        presenter.setCurrentIndex(index);
                        cancelHideInfo();
                        movieInfoLayout.setVisibility(View.VISIBLE);
                        movieIndexText.setVisibility(View.VISIBLE);
                        updateUnlockUi(callback, index);
                        MovieViewHolder.countdownSeconds = 5;
                        presenter.startCountdown(index);
                        // While the panel is open or being dragged the callback is stored on it,
                        // so onHide can resume playback through onDramaRewardArrived.
                        if (isStreamVisible() || streamExpanded) {
                            // 保留必要参数，去更新数据
                            streamLayout.setTag(R.id.stream_call_back, callback);
                        }
                    }

                    @Override
                    public void onDramaSwitch(@Nullable Map<String, Object> map) {
                        super.onDramaSwitch(map);
                        // The presenter rebuilds its drama from the map; the title follows only if
                        // a drama results.
                        presenter.updateDrama(map);
                        if (presenter.getDrama() != null) {
                            titleText.setText(presenter.getDrama().title);
                        }
                    }

                    @Override
                    public void onDPVideoOver(Map<String, Object> map) {
                        presenter.stopWatchTimer();
                    }

                    // A missing or non-Integer duration is passed as -1; the timer restarts and
                    // the info hides again after 5 seconds.
                    @Override
                    public void onDPVideoContinue(Map<String, Object> map) {
                        Object videoDuration = map.get("video_duration");
                        int duration = -1;
                        if (videoDuration instanceof Integer) {
                            duration = (int) videoDuration;
                        }
                        presenter.startWatchTimer(duration);
                        scheduleHideInfo(presenter.getCurrentItem());
                    }

                    // Records the episode as fully watched, reports the loop and, on the list's
                    // last item, asks the parent pager for the next page, e.g. 10 items and index
                    // 9 satisfies 9 >= 9.
                    @Override
                    public void onDPVideoCompletion(Map<String, Object> map) {
                        final MovieItem item = presenter.getCurrentItem();
                        if (item == null) return;

                        // The history insert and refresh event run on the IO dispatcher, off the
                        // main thread.
                        presenter.executeTask(new Task<Void>() {
                            @Override
                            public Void compute() {
                                HistoryBean historyBean = new HistoryBean();
                                historyBean.setImage(item.getImgUrl());
                                historyBean.setMovieId(item.getMovieId());
                                // Stored in seconds, not milliseconds.
                                historyBean.setLastTime(System.currentTimeMillis() / 1000);
                                historyBean.setMovieName(item.getName());
                                historyBean.setCurrent(item.getEpisodeId());
                                historyBean.setCpId(2);
                                historyBean.setThirdId((int) item.getThirdMovieId());
                                historyBean.setCompleteAll(1);
                                AppDatabase.getInstance().historyDao().insert(historyBean);
                                EventBus.getDefault().post(new PageRefreshEvent(0));
                                return null;
                            }
                        }).execute(Dispatcher.IO);
                        BiReporter.reportLoop(
                                presenter.getMovieId(), item.getName(), item.getEpisodeId(),
                                presenter.isLastItem(item), 2, 1
                        );
                        if (presenter.getCurrentIndex() >= presenter.getItems().size() - 1) {
                            Fragment parentFragment = getParentFragment();
                            if (parentFragment instanceof MultiVideoFragment) {
                                ((MultiVideoFragment) parentFragment).scrollToNextPage();
                            }
                        }
                    }

                    // Pausing keeps the episode info on screen by cancelling the pending hide.
                    @Override
                    public void onDPVideoPause(Map<String, Object> map) {
                        super.onDPVideoPause(map);
                        cancelHideInfo();
                        movieInfoLayout.setVisibility(View.VISIBLE);
                        movieIndexText.setVisibility(View.VISIBLE);
                    }

                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onDPVideoPlay(Map<String, Object> map) {
                        // Counts plays; from the fifth onward every play calls onFollowClick on
                        // the current item.
                        presenter.playCount++;

                        if (presenter.playCount >= 5) {
                            presenter.onFollowClick(presenter.getCurrentItem());
                        }
                        Object videoDuration = map.get("video_duration");
                        int duration = -1;
                        if (videoDuration instanceof Integer) {
                            duration = (int) videoDuration;
                        }
                        presenter.startWatchTimer(duration);
                        final MovieItem currentItem = presenter.getCurrentItem();
                        if (currentItem == null) return;
                        // Watch type defaults to 1 and is taken from the first VideoItem when the
                        // item has any.
                        int watchType = 1;
                        if (currentItem.getList() != null && currentItem.getList().size() > 0) {
                            VideoItem videoItem = currentItem.getList().get(0);
                            watchType = videoItem.getWatchType();
                        }
                        BiReporter.reportPlayStart(
                                currentItem.getMovieId(), currentItem.getName(), currentItem.getEpisodeId(),
                                presenter.isLastItem(currentItem), 2, watchType
                        );
                        presenter.onItemClick(currentItem);
                        presenter.fetchFollowInfo(currentItem.getThirdMovieId())
                                .onSuccess(followData -> onFollowInfo(currentItem, followData));
                        // The episode argument is episodeId minus movieId, e.g. 1003 - 1000 = 3.
                        presenter.getLikeInfo((int) currentItem.getThirdMovieId(), currentItem.getEpisodeId() - currentItem.getMovieId())
                                .onSuccess(ttLikeInfoBean -> onLikeInfo(currentItem, ttLikeInfoBean));
                        presenter.checkAdTrigger(false);
                        movieInfoLayout.setVisibility(View.VISIBLE);
                        movieIndexText.setVisibility(View.VISIBLE);
                        // Info shows on each play and hides 5 seconds later unless paused or
                        // replaced.
                        scheduleHideInfo(presenter.getCurrentItem());
                    }
                });
        DPWidgetDramaDetailParams params = DPWidgetDramaDetailParams.obtain()
                .id(drama.id)
                .index(drama.index)
                .detailConfig(config)
                .from(DPWidgetDramaDetailParams.DPDramaEnterFrom.DEFAULT);
        // The widget exists from here, but its fragment is only placed in the container when the
        // page is showing.
        dramaWidget = DPSdk.factory().createDramaDetail(params);
        if (presenter.isFromDetail()) {
            BiManager.sendImmediately(new BiEvent("72-1-7") {
                {
                    put("code", "0");
                    put("movieId", "" + presenter.getMovieId());
                    put("channelId", ChannelUtil.getChannelId());
                }
            });
        }
        videoFragment = dramaWidget.getFragment();
        if (isShow()) {
            fragmentAdded = true;
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, videoFragment, "tt_video")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Replaces any pending hide; a null item only cancels. The hide runs on the main dispatcher
     * after 5000 ms.
     */
    public void scheduleHideInfo(MovieItem item) {
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
        if (item == null) return;
        // 5秒后隐藏剧集信息
        hideTask = AdFlowFactory.postDelayed(Dispatcher.MAIN, () -> hideMovieInfo(item), 5000);
    }

    /**
     * Identity check: hides only if the same item is still current after the delay, so a switched
     * episode keeps its info.
     */
    private void hideMovieInfo(MovieItem item) {
        if (presenter.getCurrentItem() == item) {
            movieInfoLayout.setVisibility(View.GONE);
            movieIndexText.setVisibility(View.GONE);
        }
    }

    public void cancelHideInfo() {
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

    /**
     * Reloads presenter data when a SyncEvent arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(SyncEvent syncEvent) {
        presenter.refreshData();
    }

    /**
     * Hands recharge results to the presenter, which decides what to unlock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeSuccess(SourceKey key) {
        presenter.onRewardEvent(key);
    }
}
