/*
 * One page of the recharge pager: a product list, WeChat and Alipay check boxes and an agreement
 * text. RechargePagePresenter owns the products and the selection, and writes the agreement into
 * this fragment's public views. Products arrive through setGoodsList, and taps go to the
 * presenter's selectGoods before goodsListener hears of them. Channel changes are reported as 1
 * for WeChat and 2 for Alipay. setViewPager must be called before the view is created, or the page
 * is never registered with the pager.
 */
package app.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.widget.AutoHeightViewPager;

import app.base.ToastUtil;
import app.base.mvp.BaseFragment;
import app.list.adapter.BaseAdapter;
import app.list.adapter.BaseViewHolder;
import app.data.conf.UserInfo2;
import app.recharge.adapter.RechargeCoinViewHolder;
import app.recharge.adapter.RechargeVipViewHolder;
import app.recharge.model.RechargeProduct;
import app.service.ServiceLocator;

import java.util.List;

public class RechargePageFragment extends BaseFragment<RechargePagePresenter> {

    private AutoHeightViewPager viewPager;

    /**
     * createView reads the position back, and the presenter's onArgumentsReady reads the type as
     * its pay kind.
     */
    public static RechargePageFragment newInstance(int position, int type) {
        RechargePageFragment fragment = new RechargePageFragment();
        Bundle arg = new Bundle();
        arg.putSerializable("key_pos", position);
        arg.putSerializable("key_type", type);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * These are public because RechargePagePresenter.showAgreement sets the agreement text and
     * toggles these views directly.
     */
    public TextView vipDesText;
    public CheckBox wxBox, alipayBox;
    public View wxLayout, vipDesLayout;

    /**
     * A click has already toggled the box, so both boxes are set explicitly; tapping an Alipay box
     * that is already checked leaves it checked.
     */
    private void onAlipayClick(View view) {
        alipayBox.setChecked(true);
        wxBox.setChecked(false);
        if (payTypeListener != null) {
            payTypeListener.onPayTypeChanged(2);
        }
    }

    private void onWxClick(View view) {
        // Contract products, recharge type 1, cannot use WeChat: the tap is undone, Alipay is
        // forced on and no channel change is reported.
        if (presenter.getSelectedGoods() != null&&presenter.getSelectedGoods().getRechargeType()==1){
            ToastUtil.show("连续包月暂不支持微信支付");
            wxBox.setChecked(false);
            alipayBox.setChecked(true);
            return;
        }
        alipayBox.setChecked(false);
        wxBox.setChecked(true);
        if (payTypeListener != null) {
            payTypeListener.onPayTypeChanged(1);
        }
    }

    /**
     * Both listeners may stay null, and every caller checks for that; the presenter's refreshItems
     * also refreshes goodsAdapter.
     */
    public OnPayTypeChangeListener payTypeListener;
    public OnGoodsSelectedListener goodsListener;
    public BaseAdapter<RechargeProduct> goodsAdapter;

    public interface OnPayTypeChangeListener {
        void onPayTypeChanged(int type);
    }

    public void setGoodsList(List<RechargeProduct> list) {
        // The presenter refills the adapter's list in place and preselects the first item before
        // the adapter is told.
        presenter.setGoodsList(list);
        goodsAdapter.notifyDataSetChange();
        // The pager took its height before the products arrived: measure the shown page again.
        if (viewPager != null) viewPager.updateHeight(viewPager.getCurrentItem());
    }

    public interface OnGoodsSelectedListener {
        void onGoodsSelected(RechargeProduct item);
    }

    /**
     * Selection is updated first, so getSelectedGoods already returns item when the listener runs.
     */
    private void onGoodsSelected(View view, int position, RechargeProduct item) {
        presenter.selectGoods(position);
        if (goodsListener != null) {
            goodsListener.onGoodsSelected(item);
        }
    }

    /**
     * Both creators ignore their context and type arguments and use the fragment's own context;
     * initView picks linear rows for the normal kind and grid rows for any other kind.
     */
    private BaseViewHolder<RechargeProduct> createLinearItem(Context p, ViewGroup parent, int type) {
        return new RechargeVipViewHolder(getContext(), parent);
    }

    private BaseViewHolder<RechargeProduct> createGridItem(Context p, ViewGroup parent, int type) {
        return new RechargeCoinViewHolder(getContext(), parent);
    }

    /**
     * Setters return this, so a page can be configured in one chain.
     */
    public RechargePageFragment setGoodsListener(OnGoodsSelectedListener goodsListener) {
        this.goodsListener = goodsListener;
        return this;
    }

    public RechargePageFragment setPayTypeListener(OnPayTypeChangeListener payTypeListener) {
        this.payTypeListener = payTypeListener;
        return this;
    }

    public RechargePageFragment setViewPager(AutoHeightViewPager viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        // The view is inflated without a parent, then registered with the pager under its position
        // so the pager can measure this page's height.
        View view = inflater.inflate(R.layout.fragment_recharge_page, null);
        if (viewPager != null) {
            if (getArguments() != null) {
                viewPager.setPageView(view, getArguments().getInt("key_pos"));
            }
        }
        return view;
    }

    @Override
    public void initView(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.price_recyclerview);
        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        TextView vip_introduce = rootView.findViewById(R.id.tv_vip_introduce),
                tv_tips_title = rootView.findViewById(R.id.tv_tips_title),
                tv_tips_content = rootView.findViewById(R.id.tv_tips_content);
        ConstraintLayout mLayoutVipInfo = rootView.findViewById(R.id.cl_vip_introduce);
        alipayBox = rootView.findViewById(R.id.cb_alipay);
        wxLayout = rootView.findViewById(R.id.fl_wx);
        // WeChat starts visible and checked; showAgreement hides it again for contract products.
        wxLayout.setVisibility(View.VISIBLE);
        wxBox = rootView.findViewById(R.id.cb_wx);
        vipDesLayout = rootView.findViewById(R.id.ll_vip_des);
        vipDesText = rootView.findViewById(R.id.tv_vip_des);
        alipayBox.setOnClickListener(this::onAlipayClick);
        wxBox.setOnClickListener(this::onWxClick);
        wxBox.setChecked(true);
        // 普通类型显示会员介绍，否则显示充值提示
        if (presenter.getPayType() == PayKind.KIND_NORMAL) {
            vip_introduce.setVisibility(View.VISIBLE);
            mLayoutVipInfo.setVisibility(View.VISIBLE);
            tv_tips_title.setVisibility(View.GONE);
            tv_tips_content.setVisibility(View.GONE);
        } else {
            vip_introduce.setVisibility(View.GONE);
            mLayoutVipInfo.setVisibility(View.GONE);
            tv_tips_title.setVisibility(View.VISIBLE);
            tv_tips_content.setVisibility(View.VISIBLE);
            // Other kinds show tips with the current user's id, taken from ServiceLocator and
            // formatted into an HTML string resource.
            UserInfo2 mUserInfo = ServiceLocator.INSTANCE.get(UserInfo2.class);
            String zhid = String.valueOf(mUserInfo.getUserId());
            tv_tips_content.setText(Html.fromHtml(getResources().getString(R.string.str_recharge_tips_content, zhid)));
        }

        recyclerView.setHasFixedSize(true);
        // The adapter is built on the presenter's own list, which setGoodsList later refills in
        // place.
        goodsAdapter = new BaseAdapter<RechargeProduct>() {
        }.clickListener(this::onGoodsSelected).setDataList(presenter.getGoodsList());
        if (presenter.getPayType() == PayKind.KIND_NORMAL) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            goodsAdapter.itemCreator(this::createLinearItem);
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            goodsAdapter.itemCreator(this::createGridItem);
        }
        recyclerView.setAdapter(goodsAdapter);
    }
}
