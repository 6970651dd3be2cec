/*
 * Binds a VIP recharge product to a fixed-size tile showing an optional badge, the name, the
 * first-time price and the struck-through original price. The size is computed once per class and
 * applied to each new holder in initView. Selection is drawn on the item root, and a payload bind
 * updates only that.
 */
package app.recharge.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;

import java.util.List;

import app.list.adapter.BaseViewHolder;
import app.recharge.model.RechargeProduct;

public class RechargeVipViewHolder extends BaseViewHolder<RechargeProduct> {

    private TextView tipsView;
    private TextView productView;
    private TextView moneyView;
    private TextView originalMoneyView;
    /**
     * Computed once, when the class first loads, from the screen width at that moment. Example:
     * 1080px gives width 270 and height (int) (270 * 1.28) = 345.
     */
    private static int itemWidth = (int) (Util.Display.getScreenWidth() / 4f);
    private static int itemHeight = (int) (itemWidth * 1.28f);

    public RechargeVipViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_recharge_vip);

    }

    @Override
    public void onBindViewHolder(RechargeProduct bean) {
        if (! TextUtils.isEmpty(bean.getLogoDesc())) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(bean.getLogoDesc());
        } else {
            tipsView.setVisibility(View.GONE);
        }
        productView.setText(bean.getProductName());
        moneyView.setText(Util.Money.format(bean.getFirstCost()));

        originalMoneyView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        originalMoneyView.setText(originalMoneyView.getResources().getString(R.string.str_money, Util.Money.format(bean.getOriginCost())));

        // Selection is drawn on the item root itself.
        itemView.setSelected(bean.isSelected());
    }

    @Override
    public void onBindViewHolder(RechargeProduct bean, List<Object> payloads) {
        itemView.setSelected(bean.isSelected());
    }

    @Override
    public void initView() {
        tipsView = itemView.findViewById(R.id.tv_tips);
        productView = itemView.findViewById(R.id.tv_product);
        moneyView = itemView.findViewById(R.id.tv_money);
        originalMoneyView = itemView.findViewById(R.id.tv_ori_money);

        // The fixed size is applied once, when the holder's views are set up, not on each bind;
        // this needs the item's layout params to be non-null.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        itemView.setLayoutParams(layoutParams);
    }
}
