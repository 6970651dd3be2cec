package com.zenvorio.qingcheng.rank;

import android.content.Context;
import android.content.Intent;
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
import com.zenvorio.common.ui.view.jelly.RefreshLayout;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;

import app.base.mvp.BaseActivity;
import app.list.adapter.BaseAdapter;
import app.movie.base.ui.view.refresh.RefreshListener;
import app.rank.RankPresenter;
import app.rank.RankViewHolder;

/**
 * One rank list of the theater ("more" of a rank group): ranked dramas, paged, pull to reload.
 */
public class RankActivity extends BaseActivity<RankPresenter> {

    public TextView mTitle;
    public LoadStateView mWidget;
    public RefreshLayout mAdapter;
    public BaseAdapter<TheaterBaseItemBean> mListAdapter;

    public static void launch(Context context, String rankName, int rankId) {
        Intent intent = new Intent(context, RankActivity.class);
        intent.putExtra("rank_id", rankId);
        intent.putExtra("rank_name", rankName);
        context.startActivity(intent);
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        FrameLayout bar = new FrameLayout(this);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setGravity(Gravity.CENTER);
        int pad = Util.Screen.dp2px(16);
        back.setPadding(pad, 0, pad, 0);
        back.setOnClickListener(v -> finish());
        bar.addView(back, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mTitle = new TextView(this);
        mTitle.setTextColor(0xFF222222);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        bar.addView(mTitle, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.Screen.dp2px(48)));

        FrameLayout content = new FrameLayout(this);
        mAdapter = new RefreshLayout(this);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setTag("list");
        mAdapter.addView(recyclerView);
        content.addView(mAdapter);
        mWidget = new LoadStateView(this);
        content.addView(mWidget);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void initView(View rootView) {
        RecyclerView recyclerView = rootView.findViewWithTag("list");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mListAdapter = new BaseAdapter<TheaterBaseItemBean>() {
        }
                .itemCreator((context, parent, viewType) -> new RankViewHolder(context, parent))
                .clickListener((view, position, item) -> presenter.onItemClick(item, view))
                .setDataList(presenter.getMovieList());
        recyclerView.setAdapter(mListAdapter);
        mAdapter.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                presenter.resetAndLoad();
            }

            @Override
            public void onLoadMore() {
                if (presenter.hasMore()) {
                    presenter.refreshRank();
                } else {
                    mAdapter.finishLoading();
                }
            }
        });
    }

    /**
     * Loading state of the list: 2 the first load (spinner over the page), 1 a further page
     * (spinner at the bottom), 0 idle; complete() ends a pull-to-refresh.
     */
    public class LoadStateView extends FrameLayout {
        private final ProgressBar spinner;

        LoadStateView(Context context) {
            super(context);
            spinner = new ProgressBar(context);
            addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            setState(0);
        }

        public void setState(int state) {
            spinner.setVisibility(state == 0 ? GONE : VISIBLE);
            ((LayoutParams) spinner.getLayoutParams()).gravity = state == 1
                    ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.CENTER;
            spinner.requestLayout();
        }

        public void complete() {
            setState(0);
            mAdapter.finishRefresh();
        }
    }
}
