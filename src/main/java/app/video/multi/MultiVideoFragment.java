/*
 * Shows movies in a ViewPager2, one child fragment per page. initView seeds the presenter's list
 * with the current movie. The adapter then builds page 0 from this fragment's own arguments and
 * later pages from list entries. On page change, user-visible hints move from the old child to the
 * new one, the presenter receives the current movie id, first visits to later pages show a
 * recommendation toast, and reaching the last page asks for more. A one-time guide plays two
 * Lottie steps, each advanced when its animation ends.
 */
package app.video.multi;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.bean.TTDPDrama;
import com.zenvorio.qingcheng.widget.guide.GuideCompatBuilder;

import app.base.ToastUtil;
import app.base.mvp.BaseFragment;
import app.service.ServiceLocator;
import app.data.conf.GuideConfig;
import app.drama.video.TTVideoFragment;
import lib.app.main.guide.view.GuideViewBuilder;
import app.movie.select.VideoPlayFragment;

import java.util.ArrayList;

public class MultiVideoFragment extends BaseFragment<MultiVideoPresenter> {

    public ViewPager2 viewPager;
    // 页面参数，也作为第一页的参数。
    public Bundle arguments;
    public GuideCompatBuilder guideBuilder;
    /**
     * -1 means no page has been selected yet, so the first selection passes the equality check and
     * skips hiding a previous page.
     */
    public int currentPosition = -1;
    /**
     * Positions that have already shown the recommendation toast. Each one is announced, and can
     * trigger loading, only once.
     */
    public ArrayList<Integer> loadedPositions = new ArrayList<>();

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_multi_video, null);
    }

    @Override
    public void initView(@NonNull View rootView) {
        arguments = getArguments();
        // An empty Bundle replaces missing arguments so page 0 can always receive them.
        if (arguments == null) arguments = new Bundle();
        int pageType = arguments.getInt("page_type", 2);
        // The default page_type of 2 is written back, so page 0's fragment sees the value
        // explicitly.
        arguments.putInt("page_type", pageType);
        this.viewPager = rootView.findViewById(R.id.view_viewpager);
        // Keeps one page on each side of the current one alive.
        this.viewPager.setOffscreenPageLimit(1);
        this.viewPager.requestDisallowInterceptTouchEvent(false);
        // 先添加一个。
        presenter.getMovieList().add(presenter.getCurrentMovieItem());
        pagerAdapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int i) {
                Fragment fragment;
                // Page 0 reuses this fragment's arguments Bundle and becomes a TT page only when
                // it carries "dpDrama". Later pages are chosen by the item's resId instead.
                if (i == 0) {
                    if (arguments.containsKey("dpDrama")) {
                        fragment = new TTVideoFragment();
                    } else {
                        fragment = new VideoPlayFragment();
                    }
                    fragment.setArguments(arguments);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("movie_id", presenter.getMovieList().get(i).getMovieId());
                    bundle.putInt("playId", presenter.getMovieList().get(i).getEpisodeId());
                    bundle.putInt("page_type", 2);
                    // A resId of 2 selects the TT page. The drama comes from the presenter's cache
                    // by movie id and is passed through TTDPDrama.copy before going into the
                    // bundle.
                    if (presenter.getMovieList().get(i).getResId() == 2) {
                        fragment = new TTVideoFragment();
                        bundle.putSerializable("dpDrama", TTDPDrama.copy(presenter.getDrama(presenter.getMovieList().get(i).getMovieId())));
                    } else {
                        fragment = new VideoPlayFragment();
                    }
                    fragment.setArguments(bundle);
                }
                return fragment;
            }

            @Override
            public int getItemCount() {
                return presenter.getMovieList().size();
            }
        };
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int i) {
                // Repeated callbacks for the page that is already current are ignored.
                if (i == currentPosition) return;
                int previous = currentPosition;
                currentPosition = i;
                if (previous >= 0) {
                    // FragmentStateAdapter tags child fragments "f" + item id, and the item id
                    // defaults to the position, so "f" + previous finds the page being left.
                    Fragment f = getChildFragmentManager().findFragmentByTag("f" + previous);
                    if (f != null && f.getUserVisibleHint()) {
                        f.setUserVisibleHint(false);
                    }
                }
                if (i >= 0) {
                    Fragment f = getChildFragmentManager().findFragmentByTag("f" + i);
                    if (f != null && !f.getUserVisibleHint()) {
                        f.setUserVisibleHint(true);
                    }
                }

                // The presenter stores this id as the model's pageFrom.
                presenter.setCurrentMovieId(presenter.getMovieList().get(i).getMovieId());
                // Only the first visit to a page other than 0 toasts and can load more. For
                // example, with 3 items, first selecting 2 shows the toast, records 2, and since 2
                // == size - 1 calls loadMoreIfAtEnd. Returning to 2 later does neither.
                if (!loadedPositions.contains(i)
                        && i != 0
                ) {
                    presenter.runIfAttached(() -> ToastUtil.show(String.format("为您推荐新剧《%s》", presenter.getMovieList().get(i).getName())));
                    loadedPositions.add(i);
                    if (i == presenter.getMovieList().size() - 1) {
                        loadMoreIfAtEnd();
                    }
                }
            }
        });
        initGuideIfNeeded();
    }

    /**
     * Public because MultiVideoPresenter.appendMovie calls notifyItemInserted on it.
     */
    public FragmentStateAdapter pagerAdapter;

    private void initGuideIfNeeded() {
        // The guide shows once: the flag is set before building, so later views skip it.
        if (ServiceLocator.instance.get(GuideConfig.class).isVideoShow())
            return;
        ServiceLocator.instance.get(GuideConfig.class).setVideoShow(true);
        buildGuide();
    }

    public View createTopBottomGuideView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_guide_top_bottom, null);
        LottieAnimationView animationView = view.findViewById(R.id.guide_view);
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                // The first guide step moves to the next one when its animation ends. The null
                // check is needed because the views are created while buildGuide is still
                // building, before guideBuilder is assigned.
                if (guideBuilder != null) guideBuilder.nextStep();
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {

            }
        });
        return view;
    }

    public View createTapHoldGuideView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_guide_tap_hold, null);
        LottieAnimationView animationView = view.findViewById(R.id.guide_view);
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                // The second step's animation end closes the whole guide.
                if (guideBuilder != null) guideBuilder.dismiss();
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {

            }
        });
        return view;
    }

    public void loadMoreIfAtEnd() {
        // True only on the last page. For example, size 3 and current item 2 gives 3 >= 3, so more
        // data is requested.
        if (viewPager.getCurrentItem() + 1 >= presenter.getMovieList().size()) {
            presenter.loadMore();
        }
    }

    public void buildGuide() {
        guideBuilder = GuideCompatBuilder.with(this)
                .addGuide(GuideViewBuilder.of(createTopBottomGuideView()).build())
                .addGuide(GuideViewBuilder.of(createTapHoldGuideView()).build())
                .show();
    }

    public void scrollToNextPage() {
        // Does nothing on the last page. For example, size 3 and current item 2 gives 3 < 3, which
        // is false.
        if (viewPager.getCurrentItem() + 1 < presenter.getMovieList().size()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }
}
