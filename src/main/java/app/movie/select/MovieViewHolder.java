/*
 * Binds a full-screen episode item: title, episode count, cover, follow and like state,
 * description, the next-episode hint, a countdown label and an unlock panel for paid episodes. The
 * one-argument bind sets everything. The payload bind refreshes only the part named by an Integer
 * view-id payload: follow, like, the unlock panel or the timer. updateUnlockState shows the panel
 * for locked episodes and turns gestureView off while it is visible. countdownSeconds is static
 * and shared by all holders, so the owner changes it and then notifies with the text_timer
 * payload.
 */
package app.movie.select;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;
import com.zenvorio.common.lambda.FunctionGet1;
import com.zenvorio.common.ui.recycle.GestureView;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.widget.LikeView;

import app.base.ImageLoader;
import app.list.adapter.BaseViewHolder;
import app.config.AppAdsConfig;
import app.config.AppCoinConfig;
import app.data.conf.UnlockData;
import app.data.conf.UnlockHelper;
import app.data.conf.UserInfo2;
import app.data.conf.UserSetting;
import app.service.ServiceLocator;

import java.util.List;
import java.util.Locale;

public class MovieViewHolder extends BaseViewHolder<MovieItem> {

    /**
     * Maps an item to its index in the owner's list; it supplies the upper end of the ad unlock
     * range and may be null.
     */
    public final FunctionGet1<Integer, MovieItem> itemIndexGetter;

    public MovieViewHolder(Context context,
                           ViewGroup parent,
                           FunctionGet1<Integer, MovieItem> getMovieItemIndex) {
        super(context, parent, R.layout.item_video_play);
        itemIndexGetter = getMovieItemIndex;
    }

    public ImageView coverImage;

    public TextView titleText;

    public TextView movieNumText;

    public ImageView unlockCoinImage;

    public ImageView unlockVipImage;

    public ImageView followImage;

    public ImageView likeImage;

    public TextView movieSelectText;

    public TextView movieSetText;

    public TextView descriptionText;

    public TextView nextText;

    public TextView followNumText;

    public TextView likeNumText;

    public TextView timerText;

    /**
     * Shared by every instance; a value of zero or below hides the timer label on the next full or
     * timer-payload bind.
     */
    public static int countdownSeconds = 5;

    public GestureView gestureView;

    public LikeView likeView;

    public View titleContainer;

    public ViewGroup unlockLayout;

    public ViewGroup unlockVipLayout;

    public ViewGroup unlockMoneyLayout;

    public ViewGroup unlockAdLayout;

    public TextView unlockVipText;

    public TextView unlockMoneyText;

    public TextView unlockAdText;

    /**
     * Each unlock option has its own switch: VIP and ad follow UnlockHelper, and the coin option
     * is hidden only when the AppCoinConfig switch status is 2.
     */
    private void updateUnlockState(MovieItem data) {
        unlockVipLayout.setVisibility(UnlockHelper.isVipUnlockAllowed() ? View.VISIBLE : View.GONE);
        unlockMoneyLayout.setVisibility(ServiceLocator.INSTANCE.get(AppCoinConfig.class).getSwitchStatus()
                == 2
                ? View.GONE
                : View.VISIBLE);
        unlockAdLayout.setVisibility(UnlockHelper.isAdUnlockAllowed() ? View.VISIBLE : View.GONE);
        // With all three options off, the panel is hidden and gestures are re-enabled, however
        // much the episode costs.
        if (!UnlockHelper.isVipUnlockAllowed()
                && ServiceLocator.INSTANCE.get(AppCoinConfig.class).getSwitchStatus() == 2
                && !UnlockHelper.isAdUnlockAllowed()) {
            unlockLayout.setVisibility(View.GONE);
            gestureView.setEnabled(true);
            return;
        }
        // The panel covers the item only when it has an episode, that first episode is not free
        // and the user has no valid VIP. Gestures are disabled so the locked episode cannot be
        // swiped or tapped past.
        if (!data.getList().isEmpty() && !data.getList().get(0).isFree() && !ServiceLocator.INSTANCE.get(
                UserInfo2.class).isVipValid()) {
            unlockLayout.setVisibility(View.VISIBLE);
            gestureView.setEnabled(false);
            unlockMoneyText.setText(
                    String.format(Locale.getDefault(), "%d阅点解锁本集",
                            data.getList().get(0).getPrice()));
            // With an unlock count of one or less, the ad button offers a single episode.
            if (AppAdsConfig.getUnlockCountOrOne() <= 1) {
                unlockAdText.setText("看广告解锁本集");
            } else {
                // The range starts at episodeId minus movieId and ends at the owner's index plus
                // one. For example, episodeId 1005, movieId 1000 and index 7 give "看广告解锁5-8集". A
                // null getter or equal ends show a single number.
                int min =
                        data.getEpisodeId() - data.getMovieId();
                int max = itemIndexGetter != null ?
                        itemIndexGetter.get(data) + 1 : min;
                if (max == min) {
                    unlockAdText.setText(
                            String.format(Locale.getDefault(), "看广告解锁%d集", min));
                } else {
                    unlockAdText.setText(
                            String.format(Locale.getDefault(), "看广告解锁%d-%d集",
                                    min,
                                    max));
                }
            }
            unlockVipText.setText(ServiceLocator.INSTANCE.get(UnlockData.class).getBuyVipDesc());
            // If the balance is below the first episode's price, the VIP button gets the filled
            // background and the coin button the outline. Otherwise the two swap, with matching
            // text colours and icons.
            if (ServiceLocator.INSTANCE.get(UserInfo2.class).getAmount()
                    < data.getList().get(0).getPrice()) {
                unlockMoneyText.setTextColor(itemView.getResources().getColor(R.color.color_f1e2c6));
                unlockVipText.setTextColor(itemView.getResources().getColor(R.color.color_614100));
                unlockCoinImage.setImageResource(R.drawable.vector_use_coin);
                unlockVipImage.setImageResource(R.drawable.vector_open_vip);
                unlockMoneyLayout.setBackgroundResource(R.drawable.shape_f1e2c6_stroke_32);
                unlockVipLayout.setBackgroundResource(R.drawable.shape_f1e2c6_edd4a9_32);
            } else {
                unlockMoneyText.setTextColor(itemView.getResources().getColor(R.color.color_614100));
                unlockVipText.setTextColor(itemView.getResources().getColor(R.color.color_f1e2c6));
                unlockCoinImage.setImageResource(R.drawable.vector_use_coin_614100);
                unlockVipImage.setImageResource(R.drawable.vector_open_vip_f1e2c6);
                unlockMoneyLayout.setBackgroundResource(R.drawable.shape_f1e2c6_edd4a9_32);
                unlockVipLayout.setBackgroundResource(R.drawable.shape_f1e2c6_stroke_32);
            }
            // If the ad button is the only option left visible, it gets the outline background;
            // otherwise its background is cleared.
            if (unlockVipLayout.getVisibility() == View.GONE
                    && unlockMoneyLayout.getVisibility() == View.GONE) {
                unlockAdLayout.setBackgroundResource(R.drawable.shape_f1e2c6_stroke_32);
            } else {
                unlockAdLayout.setBackground(null);
            }
        } else {
            unlockLayout.setVisibility(View.GONE);
            gestureView.setEnabled(true);
        }
    }

    @Override
    public void onBindViewHolder(MovieItem data) {
        titleText.setText(data.getName());
        movieNumText.setText(
                String.format(Locale.getDefault(), "·共%d集", data.getTotalCnt()));
        ImageLoader.load(coverImage, data.getImgUrl());
        followImage.setSelected(data.isInShelf());
        movieSetText.setText(data.getList().isEmpty() ? "" : data.getList().get(0).name);
        updateUnlockState(data);
        // The next hint shows only when the run mode is not 2, the item has an episode and the
        // episode offset (episodeId minus movieId) is below the total. For example, offset 9 of 10
        // shows it and offset 10 hides it.
        boolean canSwipe = ServiceLocator.INSTANCE.get(
                UserSetting.class).getRunMode()
                != 2
                && !data.getList().isEmpty()
                && data.getEpisodeId() - data.getMovieId() < data.getTotalCnt();
        nextText.setVisibility(canSwipe ? View.VISIBLE : View.GONE);
        followNumText.setText(Util.Numbers.formatCount(data.getFollowNum()));
        likeImage.setSelected(data.getIsLike() == 1);
        likeNumText.setText(Util.Numbers.formatCount(data.getLikeNum()));
        timerText.setVisibility(countdownSeconds <= 0 ? View.GONE : View.VISIBLE);
        timerText.setText(String.format(Locale.getDefault(), "（%d秒后自动）",
                MovieViewHolder.countdownSeconds));
        if (!TextUtils.isEmpty(data.getRecommend())) {
            descriptionText.setText(data.getRecommend());
        } else {
            descriptionText.setText("");
        }
    }

    @Override
    public void onBindViewHolder(MovieItem data, List<Object> payloads) {
        // Payloads that are not Integer or match none of the ids are ignored. Each match updates
        // only its own views, so a like toggle does not reload the cover or the unlock panel.
        for (Object payload : payloads) {
            if (payload instanceof Integer
                    && R.id.image_follow == ((Integer) payload).intValue()) {
                followImage.setSelected(data.isInShelf());
                followNumText.setText(Util.Numbers.formatCount(data.getFollowNum()));
            } else if (payload instanceof Integer
                    && R.id.image_like == ((Integer) payload).intValue()) {
                likeImage.setSelected(data.getIsLike() == 1);
                likeNumText.setText(Util.Numbers.formatCount(data.getLikeNum()));
            } else if (payload instanceof Integer
                    && R.id.ll_unlock == ((Integer) payload).intValue()) {
                updateUnlockState(data);
            } else if (payload instanceof Integer
                    && R.id.text_timer == ((Integer) payload).intValue()) {
                timerText.setVisibility(countdownSeconds <= 0 ? View.GONE : View.VISIBLE);
                timerText.setText(String.format(Locale.getDefault(), "（%d秒后自动）",
                        MovieViewHolder.countdownSeconds));
            }
        }
    }

    @Override
    public void initView() {
        movieSelectText = itemView.findViewById(R.id.text_movie_select);
        unlockCoinImage = itemView.findViewById(R.id.image_unlock_coin);
        unlockVipImage = itemView.findViewById(R.id.image_unlock_vip);
        coverImage = itemView.findViewById(R.id.image_cover);
        followImage = itemView.findViewById(R.id.image_follow);
        likeImage = itemView.findViewById(R.id.image_like);
        titleText = itemView.findViewById(R.id.text_movie_title);
        movieSetText = itemView.findViewById(R.id.text_movie_set);
        followNumText = itemView.findViewById(R.id.text_follow_num);
        likeNumText = itemView.findViewById(R.id.text_like_num);
        movieNumText = itemView.findViewById(R.id.text_movie_num);
        nextText = itemView.findViewById(R.id.text_next);
        descriptionText = itemView.findViewById(R.id.text_movie_des);


        unlockLayout = itemView.findViewById(R.id.ll_unlock);
        unlockVipText = itemView.findViewById(R.id.text_unlock_vip);
        unlockMoneyText = itemView.findViewById(R.id.text_unlock_money);
        unlockVipLayout = itemView.findViewById(R.id.ll_unlock_vip);
        unlockMoneyLayout = itemView.findViewById(R.id.ll_unlock_money);
        unlockAdLayout = itemView.findViewById(R.id.ll_unlock_ad);

        likeView = itemView.findViewById(R.id.view_like);

        timerText = itemView.findViewById(R.id.text_timer);

        titleContainer = itemView.findViewById(R.id.fl_title_container);
        // Registers these views with proxyClick so their clicks go through the base holder.
        proxyClick(
                followImage,
                followNumText,
                likeImage,
                likeNumText,
                nextText,
                titleText,
                titleContainer
        );

        unlockAdLayout = itemView.findViewById(R.id.ll_unlock_ad);
        unlockAdText = itemView.findViewById(R.id.text_unlock_ad);
        // Starts hidden at creation; updateUnlockState sets its real visibility on every bind.
        unlockAdLayout.setVisibility(View.GONE);
        proxyClick(
                unlockVipLayout, unlockMoneyLayout, unlockAdLayout
        );
        // In run mode 2 the follow, like and movie-select controls are hidden and the
        // episode-count row is not registered for clicks.
        if (ServiceLocator.INSTANCE.get(UserSetting.class).getRunMode() == 2) {
            followImage.setVisibility(View.GONE);
            followNumText.setVisibility(View.GONE);
            likeImage.setVisibility(View.GONE);
            likeNumText.setVisibility(View.GONE);
            movieSelectText.setVisibility(View.GONE);
        } else {
            proxyClick(itemView.findViewById(R.id.ll_movie_num));
        }
        // Starts enabled; only updateUnlockState turns it off, while the unlock panel is showing.
        gestureView = itemView.findViewById(R.id.view_gesture);
        gestureView.setVisibility(View.VISIBLE);
        gestureView.setEnabled(true);
        proxyGestureDetector(gestureView);
    }
}
