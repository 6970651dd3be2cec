/*
 * Hosts a ranking screen made of a child VideoPlayFragment in a container that slides by
 * translation, a horizontal RecyclerView of at most ten ranked movies, a default page view for
 * load states, and buttons that open the full list or move the panel. The fragment only wires
 * widgets and animations, while HotRankPresenter loads data, fills the model's lists and calls
 * back into showRankPanel, pageView and rankAdapter. The panel's state is the single value
 * rankPanel.translationY, which is 0 in the state saved as closed and panelHeight after
 * showRankPanel finishes. Both animations and onSaveInstanceState read this value. On save, the
 * full movie list is parked in LruCacheUtil so the presenter can reuse it once after recreation.
 */
package movie.hotrank;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.hotlist.HotListActivity;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import app.cache.LruCacheUtil;
import app.list.adapter.BaseAdapter;
import app.list.adapter.listener.ClickListener;
import app.base.mvp.BaseFragment;
import app.base.mvp.BasePresenter;
import app.coroutine.promise.AdFlow;
import app.event.ItemIdEvent;
import app.movie.select.VideoPlayFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotRankFragment extends BaseFragment<HotRankPresenter> {

    public VideoPlayFragment rankFragment;
    public RecyclerView rankRecycler;
    public BaseAdapter<MovieItem> rankAdapter;
    public DefaultPageView pageView;
    public FrameLayout rankPanel, closeRankLayout;
    public TextView showRankText, closeRankText;
    /**
     * Distance in pixels the panel slides: showRankPanel animates translationY from 0 to this
     * value, and hideRankPanel animates it back to 0.
     */
    public final int panelHeight = Util.Screen.dp2px(299);


    @Override
    public boolean isOverlayEnabled() {
        return true;
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_hot, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView(View viewRoot) {
        // Reuse the child player the fragment manager restored under its class-name tag, and
        // create one only when none exists, so recreation does not put a second player into the
        // container.
        rankFragment = (VideoPlayFragment) getChildFragmentManager().findFragmentByTag(VideoPlayFragment.class.getName());
        if (rankFragment == null) {
            rankFragment = new VideoPlayFragment();
            Bundle args = new Bundle();
            args.putInt("page_type", 3);
            rankFragment.setArguments(args);
            // commitAllowingStateLoss lets the commit go through even after state was saved, at
            // the cost of this transaction not being recorded in that saved state.
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, rankFragment, VideoPlayFragment.class.getName()).commitAllowingStateLoss();
        }

        rankPanel = (FrameLayout) viewRoot.findViewById(R.id.fragment_container);
        pageView = viewRoot.findViewById(R.id.default_view);
        // Consume clicks so they don't reach the views below the page view
        pageView.setOnClickListener(v -> {
        });

        viewRoot.findViewById(R.id.text_more_rank).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                HotRankFragment.this.startActivity(new Intent(v.getContext(), HotListActivity.class));
            }
        });

        showRankText = viewRoot.findViewById(R.id.text_show_rank);
        showRankText.setOnClickListener(this::onShowRankClick);
        // The show-rank text starts at zero scale, and the animations and the presenter's restore
        // path scale it between 0 and 1.
        showRankText.setScaleX(0);
        showRankText.setScaleY(0);

        closeRankText = viewRoot.findViewById(R.id.text_close_rank);
        closeRankLayout = viewRoot.findViewById(R.id.fl_close_rank);
        closeRankLayout.setOnTouchListener(this::onCloseTouch);

        pageView.setOnRefreshClick(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // State 2 is shown before reloading. The presenter then switches to content, to
                // state 1 for an empty list, or to state 0 when loading fails with no movies held.
                pageView.showState(2);
                HotRankPresenter presenter = (HotRankPresenter) getPresenterForRank(HotRankFragment.this);
                presenter.reloadMovies();
            }
        });
        rankRecycler = viewRoot.findViewById(R.id.recycler_rank);
        rankRecycler.setLayoutManager(new LinearLayoutManager(rankRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rankRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Edge items get 12dp toward the screen edge and 4dp inward, and inner items get
                // 4dp on both sides. With 10 short movies, position 0 gets left 12/right 4 and
                // position 9 gets right 12/left 4. With a single item the first branch wins, so
                // its right side gets only 4dp.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = Util.Screen.dp2px(12);
                    outRect.right = Util.Screen.dp2px(4);
                } else if (position == ((HotRankPresenter) getPresenterForItems(HotRankFragment.this)).getShortMovies().size() - 1) {
                    outRect.right = Util.Screen.dp2px(12);
                    outRect.left = Util.Screen.dp2px(4);
                } else {
                    outRect.right = Util.Screen.dp2px(4);
                    outRect.left = Util.Screen.dp2px(4);
                }
            }
        });
        rankAdapter = new BaseAdapter<MovieItem>() {
        }.itemCreator((context, parent, type) -> new RankItemHolder(context, parent)).clickListener(this::onItemClick);
        // The adapter is given the presenter's top-movies list, which the presenter clears and
        // refills before calling notifyDataSetChange.
        rankAdapter.setDataList(presenter.getShortMovies());
        rankRecycler.setAdapter(rankAdapter);
    }

    public static BasePresenter getPresenterForItems(HotRankFragment fragment) {
        return fragment.presenter;
    }

    public static BasePresenter getPresenterForRank(HotRankFragment fragment) {
        return fragment.presenter;
    }

    /**
     * Runs on the main thread and reloads only when a MovieItem built from the event id equals an
     * entry in the full movie list, so events for other movies are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieDeist(ItemIdEvent event) {
        if (presenter.getRankMovies().contains(new MovieItem(event.id))) {
            presenter.reloadMovies();
        }
    }

    private void onItemClick(View view, int position, MovieItem data) {
        presenter.onItemClicked(view, position, data);
    }

    public void refreshRank() {
        presenter.reloadMovies();
    }

    public AdFlow<ArrayList<MovieItem>> getRankMovies() {
        return presenter.getMovieLiveData();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // HotRankModel.loadRankMovies(true) takes this parked list once and then removes it, and
        // onArgumentsReady uses its presence to set isFirstLoad.
        LruCacheUtil.putByKey("rank_movies", presenter.getRankMovies());
        // True when the panel sits at translation 0, which is the state hideRankPanel animates to
        // and the presenter restores in onViewReady.
        outState.putBoolean("isClose", rankPanel.getTranslationY() == 0);
    }


    /**
     * Hides the panel on touch-down and returns true for every event, so the touch stream never
     * reaches views under the close layout.
     */
    private boolean onCloseTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideRankPanel();
        }
        return true;
    }

    public void showRankPanel() {
        // A panel already at panelHeight is already shown, so a repeat tap does not restart the
        // animation.
        if (rankPanel.getTranslationY() == panelHeight) {
            return;
        }
        // The ratio runs from 1 to 0 over 100ms, and updateShowFrame sets translation to
        // panelHeight*(1-ratio). The panel therefore moves from 0 to panelHeight while the text
        // shrinks to nothing; at ratio 0.5 the panel is at half panelHeight.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(100);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(this::updateShowFrame);
        closeRankLayout.setVisibility(View.VISIBLE);
        animator.start();
    }

    private void onShowRankClick(View view) {
        showRankPanel();
    }

    private void updateShowFrame(ValueAnimator animator) {
        float ratio = (float) animator.getAnimatedValue();
        showRankText.setScaleX(ratio);
        showRankText.setScaleY(ratio);
        rankPanel.setTranslationY(panelHeight * (1 - ratio));
    }

    public void hideRankPanel() {
        if (rankPanel.getTranslationY() == 0) {
            return;
        }
        // Runs the ratio from 0 to 1, the reverse of showRankPanel, so the panel returns from
        // panelHeight to 0 and the text grows to full size. The close layout is hidden at once,
        // not when the animation ends.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(100);
        animator.setInterpolator(new AccelerateInterpolator());
        closeRankLayout.setVisibility(View.GONE);
        animator.addUpdateListener(this::updateHideFrame);
        animator.start();
    }

    /**
     * Uses the same mapping as updateShowFrame and differs only in ratio direction, so the two
     * animations end in mirrored states.
     */
    private void updateHideFrame(ValueAnimator animator) {
        float ratio = (float) animator.getAnimatedValue();
        showRankText.setScaleX(ratio);
        showRankText.setScaleY(ratio);
        rankPanel.setTranslationY(panelHeight * (1 - ratio));
    }

    /**
     * Needs initView to have run, since rankFragment is set there. The presenter compares this
     * movie with a tapped item.
     */
    public MovieItem getCurrentMovie() {
        return rankFragment.getCurrentMovie();
    }
}
