/*
 * Shows and updates the follow and like state of the presenter's current movie. initView binds the
 * views and sends icon taps to the presenter with the inverted selected state. showFollowInfo and
 * showLikeInfo render server data. Main-thread EventBus handlers flip icons and nudge counts
 * locally when an event names the current movie, and a login event triggers refreshFollowStatus.
 * The fragment also keeps the screen on while it is visible and hosts one child fragment under the
 * tag "tt_fragment_container".
 */
package app.drama.video;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;
import com.zenvorio.qingcheng.main.tt.bean.TTLikeInfoBean;

import app.base.mvp.BaseFragment;
import app.event.LoginEvent;
import app.event.MovieSelectEvent;
import app.event.MovieUpdateEvent;
import app.list.adapter.listener.ClickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowFragment extends BaseFragment<DramaDetailPresenter> {

    /**
     * These view fields are public and stay null until initView has run, so showFollowInfo,
     * showLikeInfo and the event handlers need initView to have been called first.
     */
    public ImageView likeIcon;
    public ImageView followIcon;
    public TextView likeCountText;
    public TextView followCountText;
    public LinearLayout followLayout;
    public LinearLayout likeLayout;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_main_tt, null);
    }

    @Override
    public void initView(View root) {
        this.followIcon = root.findViewById(R.id.image_follow);
        this.followCountText = root.findViewById(R.id.text_follow_num);
        this.followLayout = root.findViewById(R.id.ll_follow);
        this.likeIcon = root.findViewById(R.id.image_like);
        this.likeCountText = root.findViewById(R.id.text_like_num);
        this.likeLayout = root.findViewById(R.id.ll_like);
        this.followIcon.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // The icon's selected state is the local record of whether the user follows. An
                // unselected icon therefore asks the presenter to follow (true), and a selected
                // icon asks it to unfollow.
                presenter.toggleFollow(!followIcon.isSelected());
            }
        });
        this.likeIcon.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.toggleCollect(!likeIcon.isSelected());
            }
        });
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // getActivity() is null while detached, so the window flag is only touched when attached.
        // Adding it on show and clearing it on hide keeps the screen on only while this page is
        // visible.
        if (this.getActivity() != null) {
            if (visible) {
                this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tag matches the one used in attachChildFragment. When a child was attached, its
        // onDestroyView is invoked directly here.
        Fragment fragment = this.getChildFragmentManager().findFragmentByTag("tt_fragment_container");
        if (fragment != null) {
            fragment.onDestroyView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChanged(MovieUpdateEvent event) {
        // Event ids are compared with the current movie, so without a current movie there is
        // nothing to match.
        if (this.presenter.getCurrentMovie() == null) return;
        if (event.movie != null) {
            // The single movie's id is merged into the ids list without duplicating it. This
            // modifies the event instance itself, so other subscribers that run later see the
            // merged list.
            if (event.ids == null) {
                event.ids = new ArrayList<>();
            }
            if (!event.ids.contains(event.movie.getMovieId())) event.ids.add(event.movie.getMovieId());
        }
        if (event.ids == null) return;
        // Stops at the first match, so the count moves by exactly one even when the list repeats
        // an id. For example, with ids [5, 5] and current movie 5, there is one update.
        for (int id : event.ids) {
            if (id == this.presenter.getCurrentMovie().getMovieId()) {
                updateFollowCount(event.isAdd);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChange(MovieSelectEvent event) {
        if (this.presenter.getCurrentMovie() == null) return;
        if (event.movie == null) return;
        // A match on either the movie id or the episode id is enough to update the like count.
        if (event.movie.getMovieId() == this.presenter.getCurrentMovie().getMovieId() || event.movie.getEpisodeId() == this.presenter.getCurrentMovie().getEpisodeId()) {
            updateLikeCount(event.isAdd);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLogin(LoginEvent event) {
        this.presenter.refreshFollowStatus();
    }

    @Override
    public boolean keepAlive() {
        return true;
    }

    /**
     * The login, follow and like handlers below need the bus.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showFollowInfo(TTFollowInfoBean.FollowInfo info) {
        if (info == null) {
            return;
        }
        followLayout.setVisibility(View.VISIBLE);
        // Only a followState of 1 shows as followed. Any other value leaves the icon unselected.
        followIcon.setSelected(info.getFollowState() == 1);
        followCountText.setText(Util.Numbers.formatCount(info.getFollowCount()));
    }

    public void showLikeInfo(TTLikeInfoBean.Data info) {
        if (info == null) {
            return;
        }
        likeLayout.setVisibility(View.VISIBLE);
        likeIcon.setSelected(info.getLikeState() == 1);
        likeCountText.setText(Util.Numbers.formatCount(info.getLikeCount()));
    }

    private void updateFollowCount(boolean isAdd) {
        followIcon.setSelected(isAdd);
        // The count is adjusted from the text currently shown. Only non-empty text made of digits
        // is changed: "12" becomes 13 on add and 11 on remove. Other text stays as it is, and only
        // the icon flips.
        String followText = (String) followCountText.getText();
        if (!TextUtils.isEmpty(followText) && TextUtils.isDigitsOnly(followText)) {
            int followCount = Integer.parseInt(followText);
            followCount += isAdd ? 1 : -1;
            followCountText.setText(Util.Numbers.formatCount(followCount));
        }
    }

    private void updateLikeCount(boolean isAdd) {
        likeIcon.setSelected(isAdd);
        // Same rule as updateFollowCount: digit-only text such as "7" becomes 8 or 6, and other
        // text is left unchanged.
        String likeText = (String) likeCountText.getText();
        if (!TextUtils.isEmpty(likeText) && TextUtils.isDigitsOnly(likeText)) {
            int likeCount = Integer.parseInt(likeText);
            likeCount += isAdd ? 1 : -1;
            likeCountText.setText(Util.Numbers.formatCount(likeCount));
        }
    }

    public void attachChildFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The tag is the one onDestroyView looks up. commitAllowingStateLoss lets the commit go
        // through after the state has been saved, at the cost that the change may be lost on
        // restore.
        transaction.replace(R.id.tt_fragment_container, fragment, "tt_fragment_container");
        transaction.commitAllowingStateLoss();
    }
}
