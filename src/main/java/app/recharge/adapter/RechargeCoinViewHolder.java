/*
 * Binds a coin recharge product to a card showing an optional badge, the amount, the formatted
 * cost and an optional gift line. A bind with payloads only refreshes the selected state. initView
 * caches the child views that both bind methods rely on.
 */
package app.recharge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;

import java.util.List;

import app.list.adapter.BaseViewHolder;
import app.recharge.model.RechargeProduct;

public class RechargeCoinViewHolder extends BaseViewHolder<RechargeProduct> {

    private FrameLayout containerView;
    private TextView tipsView;
    private TextView productView;
    private TextView moneyView;
    private TextView giftView;

    public RechargeCoinViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_recharge_coin);
    }

    @Override
    public void onBindViewHolder(RechargeProduct bean) {

        // The badge shows only when logoDesc is non-empty and is hidden otherwise, including when
        // it is null.
        if (! TextUtils.isEmpty(bean.getLogoDesc())) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(bean.getLogoDesc());
        } else {
            tipsView.setVisibility(View.GONE);
        }

        // The amount is shown with a unit suffix appended, e.g. 600 becomes 600 followed by the
        // unit.
        productView.setText(bean.getAmount() + "阅点");
        moneyView.setText(Util.Money.format(bean.getCost()));

        // The gift line is written only when the gift amount is positive; with zero, its text is
        // left as it was.
        if (bean.getGiftAmount() > 0) {
            giftView.setText("送" + bean.getGiftAmount() + "阅点");
        }

        containerView.setSelected(bean.isSelected());
    }

    @Override
    public void onBindViewHolder(RechargeProduct bean, List<Object> payloads) {
        containerView.setSelected(bean.isSelected());
    }

    @Override
    public void initView() {
        containerView = itemView.findViewById(R.id.container_view);
        tipsView = itemView.findViewById(R.id.tv_tips);
        productView = itemView.findViewById(R.id.tv_product);
        moneyView = itemView.findViewById(R.id.tv_money);
        giftView = itemView.findViewById(R.id.tv_gift);
    }
}
