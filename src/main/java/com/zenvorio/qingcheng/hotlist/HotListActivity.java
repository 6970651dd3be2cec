package com.zenvorio.qingcheng.hotlist;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import app.base.mvp.BaseActivity;
import app.hotlist.HotListItemHolder;
import app.hotlist.HotRuleDialog;
import app.hotlist.HotListView;
import app.list.adapter.BaseAdapter;

/**
 * The hot list: the ranked movies of the hot recommendation, titled by its first group. A tap
 * plays the movie; "规则" shows how the list is ranked (HotRuleDialog).
 */
public class HotListActivity extends BaseActivity<HotListView> {

    public DefaultPageView stateView;
    public BaseAdapter<MovieItem> adapter;
    private View listLayout;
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
        TextView rule = new TextView(this);
        rule.setText("规则");
        rule.setGravity(Gravity.CENTER);
        rule.setPadding(pad, 0, pad, 0);
        // The list's subtitle says how the heat is ranked; the dialog shows it in full.
        rule.setOnClickListener(v -> HotRuleDialog.newInstance(getSupportFragmentManager(),
                titleView.getText().toString(), subtitleView.getText().toString()));
        bar.addView(rule, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.Screen.dp2px(48)));

        FrameLayout content = new FrameLayout(this);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setVisibility(View.GONE);
        listLayout = list;
        subtitleView = new TextView(this);
        subtitleView.setTextColor(0xFF999999);
        subtitleView.setPadding(pad, 0, pad, pad / 2);
        list.addView(subtitleView);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setTag("list");
        list.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        content.addView(list);
        stateView = new DefaultPageView(this);
        content.addView(stateView);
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
        stateView.showState(DefaultPageView.STATE_LOADING);
        stateView.setOnRefreshClick(new app.list.adapter.listener.ClickListener() {
            @Override
            public void onViewClick(View v) {
                stateView.showState(DefaultPageView.STATE_LOADING);
                presenter.onViewReady();
            }
        });
    }

    /**
     * The list with its subtitle: hidden until the first page arrives (the state view shows the
     * loading, empty or error state meanwhile); the titles are taken from the page.
     */
    public View getLoadingLayout(Context context) {
        if (presenter.getListTitle() != null) titleView.setText(presenter.getListTitle());
        if (presenter.getListSubtitle() != null) subtitleView.setText(presenter.getListSubtitle());
        return listLayout;
    }
}
