/*
 * Shows the VIP record list. initView builds a BaseAdapter over the presenter's live item list,
 * with RechargeVipItemHolder rows and a pre-load controller that asks the presenter for the next
 * page while it still reports more. A tap on the page view's refresh resets the view and reloads
 * from page 1 through onViewReady. The presenter reaches back into the public adapter and pageView
 * fields to insert rows or change the page view's state.
 */
package app.personal.record.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.personal.record.vip.RechargeVipBean;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import app.base.mvp.BaseFragment;
import app.list.adapter.BaseAdapter;
import app.list.adapter.BaseViewHolder;
import app.list.adapter.LoadController;
import app.list.adapter.listener.ClickListener;

public class RechargeVipFragment extends BaseFragment<RechargeVipFragmentView> {

    public RecyclerView recyclerView;
    public BaseAdapter<RechargeVipBean.VipRecordItem> adapter;
    public DefaultPageView pageView;


    /**
     * Every holder gets the list the adapter shows so it can tell which row is last; the view type
     * i is not used.
     */
    private BaseViewHolder<RechargeVipBean.VipRecordItem> createItemHolder(Context context, ViewGroup viewGroup, int i) {
        return new RechargeVipItemHolder(context, viewGroup, presenter.getItems());
    }

    /**
     * The position i is dropped; only the view and the record go to the presenter.
     */
    private void onItemClicked(View view, int i, RechargeVipBean.VipRecordItem rechargeVipItem) {

        presenter.onItemClick(view, rechargeVipItem);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout params from XML are not applied here.
        return inflater.inflate(R.layout.fragment_recharge_record, null);
    }

    @Override
    public void initView(View viewRoot) {
        recyclerView = viewRoot.findViewById(R.id.recycler_view);
        pageView = viewRoot.findViewById(R.id.view_default);


        // The empty braces make an anonymous subclass of BaseAdapter before its chained setup
        // calls.
        adapter = new BaseAdapter<RechargeVipBean.VipRecordItem>() {
        }
                .itemCreator(this::createItemHolder)
                .clickListener(this::onItemClicked)
                .preLoadListener(new LoadController() {
                    @Override
                    public void prepare() {
                        // Repeat calls send no new request while a load runs or after the last
                        // page, since loadNextPage checks both flags.
                        presenter.loadMore();
                    }

                    @Override
                    public boolean hasMore() {
                        // Reads the model's flag at each check, so pre-loading stops once a short
                        // or empty page arrives.
                        return presenter.isHasMore();
                    }
                })
                .setDataList(presenter.getItems());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        pageView.setOnRefreshClick(new ClickListener() {
            @Override
            public void onClick(View v) {

                // The page view is reset first, then onViewReady clears the records and asks for
                // page 1.
                pageView.reset();
                presenter.onViewReady();
            }
        });

    }
}
