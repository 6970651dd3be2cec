/*
 * Binds a VIP recharge product to a tile showing an optional badge, the name, the first-time price
 * and the struck-through original price. The tile width is recomputed on every full bind from the
 * supplied condition. The selected state is drawn on a separate background view, and a payload
 * bind updates only that state.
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
import com.zenvorio.common.lambda.FunctionGet;

import java.util.List;

import app.list.adapter.BaseViewHolder;
import app.recharge.model.RechargeProduct;

public class RechargeVipV2ViewHolder extends BaseViewHolder<RechargeProduct> {

    private TextView tipsView;
    private TextView productView;
    private TextView moneyView;
    private TextView originalMoneyView;
    private View bgView;

    /**
     * Static, so one value is shared by every instance and overwritten on each full bind.
     */
    private static int itemWidth;
    /**
     * Chooses the width rule; when it is null the four-per-screen width is used.
     */
    private FunctionGet<Boolean> vipCondition;


    public RechargeVipV2ViewHolder(Context context, ViewGroup parent, FunctionGet<Boolean> fun) {
        super(context, parent, R.layout.item_recharge_vip_v2);
        vipCondition = fun;
    }

    @Override
    public void onBindViewHolder(RechargeProduct bean) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();

        // True gives (screen width minus 64dp) / 3, else screen width / 4. Example: a 1080px
        // screen at density 3 gives (1080 - 192) / 3 = 296px, or 1080 / 4 = 270px.
        if (vipCondition != null && vipCondition.get()) {
            itemWidth = (int) ((Util.Display.getScreenWidth() - Util.Display.dpToPx(64f)) / 3f);
        } else
            itemWidth = (int) (Util.Display.getScreenWidth() / 4f);

        layoutParams.width = itemWidth;
        itemView.setLayoutParams(layoutParams);

        if (! TextUtils.isEmpty(bean.getLogoDesc())) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(bean.getLogoDesc());
        } else {
            tipsView.setVisibility(View.GONE);
        }
        productView.setText(bean.getProductName());
        // The displayed price is firstCost, not cost.
        moneyView.setText(Util.Money.format(bean.getFirstCost()));

        // setFlags replaces all paint flags with strike-through and anti-aliasing, so the original
        // price renders crossed out.
        originalMoneyView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        originalMoneyView.setText(originalMoneyView.getResources().getString(R.string.str_money, Util.Money.format(bean.getOriginCost())));

        // Selection is shown on the background view rather than the item root.
        bgView.setSelected(bean.isSelected());
    }

    @Override
    public void onBindViewHolder(RechargeProduct bean, List<Object> payloads) {
        bgView.setSelected(bean.isSelected());
    }

    @Override
    public void initView() {
        tipsView = itemView.findViewById(R.id.tv_tips);
        productView = itemView.findViewById(R.id.tv_product);
        moneyView = itemView.findViewById(R.id.tv_money);
        originalMoneyView = itemView.findViewById(R.id.tv_ori_money);
        bgView = itemView.findViewById(R.id.view_bg);
    }
}
