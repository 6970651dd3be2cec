/*
 * Owns one recharge page's products and selection, and renders the chosen product's agreement into
 * the fragment's views. setGoodsList and selectGoods flag the chosen item, keep
 * model.selectedGoods in step and call showAgreement. showAgreement also moves the pay channel off
 * WeChat for contract products.
 */
package app.recharge;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import app.base.mvp.BasePresenter;
import app.recharge.model.RechargeProduct;
import app.core.main.widget.LinkClickableSpan;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class RechargePagePresenter extends BasePresenter<RechargePageFragment, RechargePageModel> {
    /**
     * value is in hundredths and trailing zeros are dropped: 1200 gives 12, 1250 gives 12.5 (1250
     * % 100 is 50, % 10 is 0), and 1299 gives 12.99.
     */
    public static String formatPrice(int value) {
        if (value % 100 == 0) {
            return String.valueOf(value / 100);
        } else if (value % 10 == 0) {
            return new DecimalFormat("0.0").format(value / 100f);
        }
        return new DecimalFormat("0.00").format(value / 100f);
    }

    /**
     * Refreshes rows 0 to the list size with KIND_CONTRACT as the extra argument, because
     * selectGoods changes every row's flag.
     */
    private void refreshItems() {
        view.goodsAdapter.notifyItemRangeChange(0,
                model.goodsList.size(), PayKind.KIND_CONTRACT);
    }

    @Override
    public void onViewReady() {

    }
    @Override
    public void onArgumentsReady(Bundle arguments, Bundle savedInstanceState) {

        // Without arguments, payType stays KIND_NORMAL.
        if (arguments != null) {
            model.payType = arguments.getInt("key_type");
        }
    }


    public void showAgreement(RechargeProduct itemBean) {
        boolean isContract = itemBean.getRechargeType() == PayKind.KIND_CONTRACT;
        SpannableString stringBuilder;

        // The spans count back from the end, so a price of any length cannot shift them. The last
        // 10 characters hold the bracketed renewal-rules title, and the 8 before the final
        // connector hold the bracketed agreement title. Changing that suffix breaks the spans.
        if (isContract) {
            String text=String.format(Locale.getDefault(),"到期前24小时内%s元自动扣费，扣费成功后自动延长相应服务周期，您可以随时取消，服务一经开通不支持无理由退换。如需要取消自动续费，请在订阅周期到期至少48小时，在支付宝或微信中操作解约，够买前请仔细阅读《会员服务协议》和《自动续费服务规则》", formatPrice(itemBean.getCost()));

            stringBuilder = new SpannableString(text);
            //自动续费服务规则
            stringBuilder.setSpan(new ForegroundColorSpan(0xFFFF865C),
                    text.length() - 10, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            //会员服务协议
            stringBuilder.setSpan(new ForegroundColorSpan(0xFFFF865C),
                    text.length() - 19, text.length() - 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new LinkClickableSpan(9,
                            view.vipDesText.getContext()),
                    text.length() - 10, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new LinkClickableSpan(8,
                            view.vipDesText.getContext()),
                    text.length() - 19, text.length() - 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            //会员服务协议
            String text = new String("开通会员前，请您仔细阅读《会员服务协议》");
            stringBuilder = new SpannableString(text);
            // Offsets 12 to 20 cover the bracketed agreement title that ends this 20-character
            // text.
            stringBuilder.setSpan(new ForegroundColorSpan(0xFFFF865C),
                    12, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new LinkClickableSpan(8, view.vipDesText.getContext()),
                    12, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        // LinkMovementMethod lets the clickable spans take taps; the transparent highlight hides
        // the tap background.
        view.vipDesText.setHighlightColor(Color.TRANSPARENT);
        view.vipDesText.setText(stringBuilder);
        view.vipDesText.setMovementMethod(LinkMovementMethod.getInstance());

        // Contract products hide WeChat and, if it was checked, switch to Alipay and report 2;
        // other products only show the option again.
        view.wxLayout.setVisibility(isContract?View.GONE:View.VISIBLE);
        if (isContract&&view.wxBox.isChecked()){
            view.wxBox.setChecked(false);
            if (view.payTypeListener!=null){
                view.payTypeListener.onPayTypeChanged(2);
            }
            view.alipayBox.setChecked(true);
        }
    }

    /**
     * An empty list selects nothing, leaving selectedGoods and the agreement as they were.
     */
    public void setGoodsList(List<RechargeProduct> goodsList) {
        model.goodsList.clear();
        model.goodsList.addAll(goodsList);
        if (model.goodsList.size() > 0) {
            RechargeProduct item=model.goodsList.get(0);
            item.setSelected(true);
            showAgreement(item);
            model.selectedGoods=item;
            if (view.goodsListener != null) {
                view.goodsListener.onGoodsSelected(item);
            }
        }
    }

    public int getPayType() {
        return model.payType;
    }

    public RechargeProduct getSelectedGoods() {
        return model.selectedGoods;
    }

    public List<RechargeProduct> getGoodsList() {
        return model.goodsList;
    }

    /**
     * An out-of-range pos clears every flag and keeps the previous selectedGoods.
     */
    public void selectGoods(int pos) {
        for (int i = 0; i < model.goodsList.size(); i++) {
            if (pos == i) {
                model.selectedGoods = model.goodsList.get(i);
                model.selectedGoods.setSelected(true);
                showAgreement(model.goodsList.get(i));
            } else {
                model.goodsList.get(i).setSelected(false);
            }
        }
        runIfAttached(this::refreshItems);
    }

}
