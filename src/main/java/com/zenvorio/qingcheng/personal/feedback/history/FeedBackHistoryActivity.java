/*
 * Lists the user's past feedback entries in a RecyclerView and lets them open the feedback form.
 * FeedHistoryPresenter owns the item list, loads pages and handles item taps. The activity wires
 * the adapter, the paging hooks and the refresh paths to it. A fresh load starts in three places:
 * the default page's refresh button, a ClearEvent posted on the event bus, and the adapter's
 * pre-load hook, which asks the presenter for more while hasMore is true. Each path goes through
 * the presenter.
 */
package com.zenvorio.qingcheng.personal.feedback.history;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.common.ui.view.LoadingView;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.personal.feedback.FeedBackActivity;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import app.base.mvp.BaseActivity;
import app.base.mvp.BasePresenter;
import app.list.adapter.BaseAdapter;
import app.list.adapter.BaseViewHolder;
import app.list.adapter.LoadController;
import app.list.adapter.listener.ClickListener;
import app.event.ClearEvent;
import app.personal.feedback.history.FeedHistoryEmptyHolder;
import app.personal.feedback.history.FeedHistoryItemHolder;
import app.personal.feedback.history.FeedHistoryPresenter;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class FeedBackHistoryActivity extends BaseActivity<FeedHistoryPresenter>  {

    private TextView titleName;

    /**
     * Public so the presenter can update the list, empty or error page and loading indicator.
     */
    public FrameLayout feedbackButton;
    public TextView historyText;
    public RecyclerView recyclerView;
    public BaseAdapter<FeedHistoryBean.FeedHistoryItem> adapter;
    public DefaultPageView defaultPageView;
    public LoadingView loadingView;

    /**
     * The three static accessors return the same presenter. The anonymous listeners use them and
     * cast the result to FeedHistoryPresenter.
     */
    public static BasePresenter getLoadMorePresenter(FeedBackHistoryActivity feedBackHistoryActivity) {
        return feedBackHistoryActivity.presenter;
    }

    public static BasePresenter getHasMorePresenter(FeedBackHistoryActivity feedBackHistoryActivity) {
        return feedBackHistoryActivity.presenter;
    }

    public static BasePresenter getRefreshPresenter(FeedBackHistoryActivity feedBackHistoryActivity) {
        return feedBackHistoryActivity.presenter;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedBackHistoryActivity.class);
        context.startActivity(intent);
    }


    @Override
    public View createView(LayoutInflater inflater) {
        ImmersionBar.with(this).
                transparentStatusBar().
                statusBarDarkFont(true).
                autoDarkModeEnable(true).
                hideBar(BarHide.FLAG_SHOW_BAR).
                navigationBarColor(R.color.white).
                init();
        return inflater.inflate(R.layout.activity_feedback_history, null);
    }

    @Override
    public void initView(View viewRoot) {
        // The back view is used only here, so it is not kept in a field.
        findViewById(R.id.title_back).setOnClickListener(FeedBackHistoryActivity.this::onBackClick);
        titleName = (TextView) findViewById(R.id.title_name);
        feedbackButton = (FrameLayout) findViewById(R.id.feedback_history_btn);
        historyText = (TextView) findViewById(R.id.feedback_history_tv);
        loadingView = (LoadingView) findViewById(R.id.loading);
        titleName.setText(getString(R.string.feed_back_history_title));

        recyclerView = (RecyclerView) viewRoot.findViewById(R.id.recycler_view);
        defaultPageView = (DefaultPageView) viewRoot.findViewById(R.id.view_default);
        // The adapter is configured in a chain: item holders, a footer holder, the item click
        // handler, the paging hooks, and the presenter's item list as its data.
        adapter = new BaseAdapter<FeedHistoryBean.FeedHistoryItem>() {
        }
                .itemCreator(FeedBackHistoryActivity.this::createItemView)
                .footCreator((context, parent, position) -> new FeedHistoryEmptyHolder(context, parent))
                .clickListener(FeedBackHistoryActivity.this::onItemClick)
                .preLoadListener(new LoadController() {
                    // Called by the adapter when it wants the next page. It forwards to the
                    // presenter's reload.
                    @Override
                    public void prepare() {
                        ((FeedHistoryPresenter) FeedBackHistoryActivity.getLoadMorePresenter(FeedBackHistoryActivity.this)).reload();
                    }

                    // The adapter asks this before pre-loading, so paging stops once the presenter
                    // reports no more data.
                    @Override
                    public boolean hasMore() {
                        return ((FeedHistoryPresenter) FeedBackHistoryActivity.getHasMorePresenter(FeedBackHistoryActivity.this)).hasMore();
                    }
                })
                .setDataList(presenter.getItems());

        recyclerView.setLayoutManager(new LinearLayoutManager(FeedBackHistoryActivity.this));
        recyclerView.setAdapter(adapter);

        // On the retry button of the default page, the placeholder is hidden first so the list is
        // visible while onViewReady loads again.
        defaultPageView.setOnRefreshClick(new ClickListener() {
            @Override
            public void onClick(View v) {
                defaultPageView.hide();
                ((FeedHistoryPresenter) FeedBackHistoryActivity.getRefreshPresenter(FeedBackHistoryActivity.this)).onViewReady();
            }
        });
        feedbackButton.setOnClickListener(FeedBackHistoryActivity.this::onFeedbackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Each holder gets the presenter's item list as well as its own position.
     */
    private BaseViewHolder<FeedHistoryBean.FeedHistoryItem> createItemView(Context context, ViewGroup parent, int position) {
        return new FeedHistoryItemHolder(context, parent, presenter.getItems());

    }

    /**
     * Reorders the arguments to the presenter's (view, item, position) signature.
     */
    private void onItemClick(View view, int position, FeedHistoryBean.FeedHistoryItem item) {
        presenter.onItemClick(view, item, position);
    }

    private void onFeedbackClick(View view) {
        FeedBackActivity.start(this);
    }

    /**
     * Delivered on the main thread, so the view calls here touch the UI safely; it hides the
     * placeholder and starts a fresh load, the same as a manual refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedBackHistoryRefresh(ClearEvent event) {
        defaultPageView.hide();
        presenter.onViewReady();
    }

    /**
     * The ClearEvent handler above fires only if this activity is registered with the event bus;
     * returning true requests that.
     */
    @Override
    public boolean needsEventBus() {
        return true;
    }
}
