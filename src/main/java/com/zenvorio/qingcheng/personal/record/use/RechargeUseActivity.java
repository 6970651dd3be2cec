/*
 * Lists recharge spending records in a vertical RecyclerView that loads more rows as needed. The
 * adapter's data list, each item holder and the load hooks all come from the presenter: prepare
 * calls loadMore and hasMore reports isHasMore, so the presenter owns the paging state. Item taps
 * go to the presenter's onItemClick with the view and item, and the close icon finishes the
 * activity. The empty view's refresh shows loading and restarts the first load through
 * onViewReady.
 */
package com.zenvorio.qingcheng.personal.record.use;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import app.base.mvp.BaseActivity;
import app.list.adapter.BaseAdapter;
import app.list.adapter.BaseViewHolder;
import app.list.adapter.LoadController;
import app.list.adapter.listener.ClickListener;
import app.personal.record.use.RechargeUseFragment;
import app.personal.record.use.RechargeUseItemHolder;
import com.gyf.immersionbar.ImmersionBar;

public class RechargeUseActivity extends BaseActivity<RechargeUseFragment> {

    public RecyclerView recyclerView;
    public BaseAdapter<RechargeUseBean.RechargeUseItem> adapter;
    public DefaultPageView emptyView;

    private void onCancelClick(View view) {
        finish();
    }

    /**
     * Every holder gets the presenter's full items list along with the context and parent;
     * viewType is not used, so all rows share one holder type.
     */
    private BaseViewHolder<RechargeUseBean.RechargeUseItem> createItemView(Context context, ViewGroup group, int viewType) {
        return new RechargeUseItemHolder(context, group, presenter.getItems());
    }

    private void onItemClick(View view, int position, RechargeUseBean.RechargeUseItem item) {
        presenter.onItemClick(view, item);
    }


    public static void start(Context context) {
        context.startActivity(new Intent(context, RechargeUseActivity.class));
    }

    /**
     * Applies the same bar styling and null-parent inflation as the tag chooser screen.
     */
    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();
        return inflater.inflate(R.layout.activity_recharge_use, null);
    }

    @Override
    public void initView(View viewRoot) {
        viewRoot.findViewById(R.id.image_cancel).setOnClickListener(view -> onCancelClick(view));

        recyclerView = viewRoot.findViewById(R.id.recycler_view);

        emptyView = viewRoot.findViewById(R.id.view_default);

        adapter = new BaseAdapter<RechargeUseBean.RechargeUseItem>() {}
                .itemCreator((context, group, viewType) -> createItemView(context, group, viewType))
                .clickListener((view, position, item) -> onItemClick(view, position, item))
                .preLoadListener(new LoadController() {
                    @Override
                    public void prepare() {
                        presenter.loadMore();
                    }

                    @Override
                    public boolean hasMore() {
                        return presenter.isHasMore();
                    }
                }).setDataList(presenter.getItems());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        emptyView.setOnRefreshClick(new ClickListener() {
            @Override
            public void onClicked(View v) {
                // Loading is shown first so the refresh tap gives feedback while onViewReady
                // reloads the list.
                emptyView.showLoading();
                presenter.onViewReady();
            }
        });
    }
}
