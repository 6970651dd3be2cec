package com.zenvorio.qingcheng.hotlist;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import app.base.mvp.BaseActivity;
import app.hotlist.HotListItemHolder;
import app.hotlist.HotListView;
import app.list.adapter.BaseAdapter;

/**
 * The hot list: the ranked movies of the hot recommendation, titled by its first group. A tap
 * plays the movie.
 */
public class HotListActivity extends BaseActivity<HotListView> {

    public DefaultPageView stateView;
    public BaseAdapter<MovieItem> adapter;
    private View loadingLayout;
    private TextView titleView;
    private TextView subtitleView;

    @Override
    public View createView(LayoutInflater layoutInflater) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = Util.Screen.dp2px(16);

        FrameLayout bar = new FrameLayout(this);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setGravity(Gravity.CENTER);
        back.setPadding(pad, 0, pad, 0);
        back.setOnClickListener(v -> finish());
        bar.addView(back, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        titleView = new TextView(this);
        titleView.setText("热播榜");
        titleView.setTextColor(0xFF222222);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        bar.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.Screen.dp2px(48)));
        subtitleView = new TextView(this);
        subtitleView.setTextColor(0xFF999999);
        subtitleView.setPadding(pad, 0, pad, pad / 2);
        root.addView(subtitleView);

        FrameLayout content = new FrameLayout(this);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setTag("list");
        content.addView(recyclerView);
        stateView = new DefaultPageView(this);
        content.addView(stateView);
        ProgressBar loading = new ProgressBar(this);
        loadingLayout = loading;
        content.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void initView(View rootView) {
        RecyclerView recyclerView = rootView.findViewWithTag("list");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseAdapter<MovieItem>() {
        }
                .itemCreator((context, parent, viewType) -> new HotListItemHolder(context, parent))
                .clickListener((view, position, item) -> presenter.onItemClicked(item))
                .setDataList(presenter.getMovies());
        recyclerView.setAdapter(adapter);
        stateView.setOnRefreshClick(new app.list.adapter.listener.ClickListener() {
            @Override
            public void onViewClick(View v) {
                stateView.hide();
                presenter.onViewReady();
            }
        });
    }

    /** The spinner shown until the first page arrives; the title shows once it has. */
    public View getLoadingLayout(Context context) {
        if (presenter.getListTitle() != null) titleView.setText(presenter.getListTitle());
        if (presenter.getListSubtitle() != null) subtitleView.setText(presenter.getListSubtitle());
        return loadingLayout;
    }
}
