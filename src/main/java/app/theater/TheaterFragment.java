/*
 * Builds the theater tab screen: a scrollable tab strip bound to a ViewPager, both fed from the
 * presenter's tab list, plus search, upload, loading and error views. initView finds the views and
 * wires clicks to the presenter or SearchActivity, then initNavigator builds the tab titles, a
 * gradient line indicator and the pager adapter. Both adapters read presenter.getTabList() when
 * asked, so after the list changes refresh must be called to re-sync them. The search marquee is
 * started and stopped with resume, pause and hidden changes, so it runs only while the fragment is
 * shown.
 */
package app.theater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.view.LoadingView;
import com.zenvorio.qingcheng.search.SearchActivity;
import com.zenvorio.qingcheng.theater.bean.TheaterTabInfoBean;
import com.zenvorio.qingcheng.widget.DefaultPageView;
import com.zenvorio.qingcheng.widget.VerticalMarqueeView;
import com.evveza.ad.R;

import app.base.mvp.BaseFragment;
import app.list.adapter.listener.ClickListener;
import app.main.BuildConfig;
import app.core.main.widget.TabTextView;

import java.lang.reflect.Field;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class TheaterFragment extends BaseFragment<TheaterPresenter> {
    private MagicIndicator indicator;
    private ViewPager viewPager;
    private ImageView shadowView;

    public LoadingView loadingView;
    public DefaultPageView errorView;

    public View uploadContainer;
    public View uploadButton;
    public View uploadProgress;
    public View uploadCancelButton;
    public View uploadTextContainer;
    public TextView uploadText;

    public VerticalMarqueeView searchMarquee;

    /**
     * Both adapters are set in initNavigator; refresh dereferences them, so it must only run after
     * initView.
     */
    private CommonNavigatorAdapter navigatorAdapter = null;
    private TheaterPagerAdapter pagerAdapter;

    public CommonNavigator navigator;

    @Override
    public View createView(LayoutInflater inflater) {
        @SuppressLint("InflateParams") View view = inflater.inflate(com.zenvorio.qingcheng.R.layout.fragment_theater, null);
        return view;
    }

    @Override
    public void initView(View view) {
        indicator = view.findViewById(com.zenvorio.qingcheng.R.id.indicator);
        viewPager = view.findViewById(com.zenvorio.qingcheng.R.id.theater_viewpager);
        shadowView = view.findViewById(com.zenvorio.qingcheng.R.id.view_shadow);
        loadingView = view.findViewById(com.zenvorio.qingcheng.R.id.view_loading);
        errorView = view.findViewById(com.zenvorio.qingcheng.R.id.view_error);
        // Retry re-enters presenter.onViewReady() rather than reloading here.
        errorView.setOnRefreshClick(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                presenter.onViewReady();
            }
        });

        uploadContainer = view.findViewById(com.zenvorio.qingcheng.R.id.fl_upload);
        uploadButton = view.findViewById(com.zenvorio.qingcheng.R.id.image_upload);
        uploadButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                presenter.onUploadClick();
            }
        });

        uploadProgress = view.findViewById(com.zenvorio.qingcheng.R.id.progress_upload);
        uploadCancelButton = view.findViewById(com.zenvorio.qingcheng.R.id.image_upload_cancel);
        // Cancel hides only the upload text banner; the upload container and progress views are
        // left as they are.
        uploadCancelButton.setOnClickListener(v -> {
            hideUploadText(v);
        });
        uploadTextContainer = view.findViewById(com.zenvorio.qingcheng.R.id.fl_text_upload);
        uploadText = view.findViewById(com.zenvorio.qingcheng.R.id.tv_upload);

        searchMarquee = view.findViewById(com.zenvorio.qingcheng.R.id.textSwitcher);
        boolean logEnabled = BuildConfig.ENABLE_LOG;
        // The search bar and the search icon both open SearchActivity with the marquee's current
        // word, and differ only in the boolean flag: false here, true for the icon.
        view.findViewById(com.zenvorio.qingcheng.R.id.fl_search_container).setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                SearchActivity.start(getActivity(),searchMarquee.getSearchWord(),false);
            }
        });

        view.findViewById(com.zenvorio.qingcheng.R.id.iv_search_btn).setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                SearchActivity.start(getActivity(),searchMarquee.getSearchWord(),true);
            }
        });
        initNavigator();
    }

    private void hideUploadText(View view) {
        uploadTextContainer.setVisibility(View.GONE);
    }

    private void initNavigator() {
        navigator = new CommonNavigator(getActivity());
        // With adjust mode off, tabs keep their natural widths and the strip scrolls horizontally
        // instead of stretching them to fill it.
        navigator.setAdjustMode(false);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Read on every call, so the count follows the current list, but the strip
                // rebuilds only after notifyDataSetChanged in refresh.
                return presenter.getTabList().size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                LinePagerIndicator indicatorBar = new LinePagerIndicator(context) {
                    // Draws the line with a gradient through the indicator's private rect and paint fields
                    @SuppressLint("DrawAllocation")
                    @Override
                    public void onDraw(Canvas canvas) {
                        // Reads the indicator's private line rectangle and paint by reflection, so
                        // the line can be filled with a gradient from the theme colour to
                        // transColor across its current bounds. If either one is null the default
                        // drawing is used, and a missing or unreadable field is printed. The
                        // super.onDraw call after the try runs in every case.
                        Field lineRectField = null;
                        try {
                            lineRectField = LinePagerIndicator.class.getDeclaredField("u");
                            lineRectField.setAccessible(true);

                            Field paintField = LinePagerIndicator.class.getDeclaredField("r");
                            paintField.setAccessible(true);
                            RectF rectF = (RectF) lineRectField.get(this);
                            Paint paint = (Paint) paintField.get(this);
                            if (rectF == null || paint == null) {
                                super.onDraw(canvas);
                            } else {
                                int start = ContextCompat.getColor(context, R.color.color_theme);
                                int end = ContextCompat.getColor(context, com.zenvorio.qingcheng.R.color.transColor);
                                // The gradient runs from the rect's top-left to bottom-right
                                // corner; null positions spread the two colours evenly, and CLAMP
                                // holds the end colours beyond those points.
                                LinearGradient linearGradient = new LinearGradient(rectF.left, rectF.top, rectF.right, rectF.bottom, new int[]{start, end}, null, Shader.TileMode.CLAMP);
                                paint.setShader(linearGradient);
                                canvas.drawRoundRect(rectF, getRoundRadius(), getRoundRadius(), paint);
                            }
                        } catch (NoSuchFieldException ex) {
                            ex.printStackTrace();
                        } catch (IllegalAccessException ex) {
                            ex.printStackTrace();
                        }

                        super.onDraw(canvas);
                    }
                };
                final LinePagerIndicator indicator = indicatorBar;
                indicator.setMode(2);
                // The line is 36dp wide and 6dp tall with a 3dp radius, half its height, so both
                // ends are fully rounded; it is offset 11dp vertically.
                indicator.setYOffset(Util.Screen.dpToPx(11));
                indicator.setLineWidth(Util.Screen.dpToPx(36));
                indicator.setLineHeight(Util.Screen.dpToPx(6));
                indicator.setRoundRadius(Util.Screen.dpToPx(3));
                // Separate interpolators for the start and end edges make the line stretch and
                // then shrink as it moves between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Unselected titles use color_999999 and the selected one color_222222; all are
                // 20sp bold and centred, with 8dp side padding.
                TabTextView tab = new TabTextView(context, 0.8f);
                tab.setNormalColor(getResources().getColor(com.zenvorio.qingcheng.R.color.color_999999));
                tab.setSelectedColor(getResources().getColor(com.zenvorio.qingcheng.R.color.color_222222));

                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                int padding = UIUtil.dip2px(context, 8);
                tab.setPadding(padding, 0, padding, 0);
                tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tab.setGravity(Gravity.CENTER);
                tab.setOnClickListener(v -> selectItem(index, v));
                // index comes from the navigator and is below getCount(), so it stays in range as
                // long as the list is not changed without calling refresh.
                TheaterTabInfoBean channelItemBean = presenter.getTabList().get(index);
                tab.setText(channelItemBean.getDisplayName());
                // A tap jumps straight to the tab's page without a smooth scroll.
                tab.setOnClickListener(new ClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        viewPager.setCurrentItem(index, false);
                    }
                });

                return tab;
            }

            private void selectItem(int index, View v) {
                viewPager.setCurrentItem(index, false);
            }
        };

        navigator.setAdapter(navigatorAdapter);
        indicator.setNavigator(navigator);

        // The pager is built from getTabList() as well, and refresh notifies both adapters
        // together so titles and pages stay matched.
        pagerAdapter = new TheaterPagerAdapter(getChildFragmentManager(), presenter.getTabList());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The shadow shows while position is below size minus 2: with 5 tabs it is visible
                // at positions 0 to 2 and hidden at 3 and 4, and with fewer than 3 tabs it shows
                // only at position 0 or not at all. During a drag, position is the page on the
                // left.
                shadowView.setVisibility(position < presenter.getTabList().size() - 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Forwards the pager's scroll and selection events to the indicator, so the strip and line
        // follow swipes.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * Must run after initView, because both adapters are created in initNavigator. After notifying
     * them, it reaches the navigator's private horizontal scroll view by reflection and turns on
     * 30dp fading edges. If that view is null it returns early, and any reflection error is
     * printed and ignored, which leaves the tabs without fades.
     */
    public void refresh() {
        navigatorAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();

        try {
            // Enables fading edges on the navigator's private scroll view
            Field g = CommonNavigator.class.getDeclaredField("g");
            g.setAccessible(true);
            HorizontalScrollView scrollView = (HorizontalScrollView) g.get(navigator);
            if (scrollView == null) {
                return;
            }
            scrollView.setFadingEdgeLength(Util.Screen.dpToPx(30));
            scrollView.setHorizontalFadingEdgeEnabled(true);
            scrollView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment can still be resumed, so the marquee starts only when the fragment is
        // visible; onHiddenChanged handles later shows and hides.
        if (!isHidden()){
            if (searchMarquee != null) {
                searchMarquee.startMarquee();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (searchMarquee != null) {
            searchMarquee.stopMarquee();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unlike onResume and onPause, this uses searchMarquee without a null check, so it relies
        // on initView having already run.
        if (hidden){
            searchMarquee.stopMarquee();
        }else {
            searchMarquee.startMarquee();
        }
    }
}
