/*
 * Combines the screen-level recharge fields with a page's product list, its selection and a pay
 * channel that defaults to 1. loadGoods requests the catalogue, marks each returned product as
 * recharge type 1, then stores the bean in goods. Both steps are subscribe handlers registered
 * before execute.
 */
package app.recharge;

import com.zenvorio.qingcheng.user.recharge.bean.RechargeGoodsBean;

import app.base.mvp.BaseModel;
import app.recharge.model.RechargeProduct;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.request.RequestBuilder2;
import app.coroutine.promise.net.RequestFactory;

import java.util.ArrayList;
import java.util.List;

public class RechargeState extends BaseModel<RechargeStatePresenter> {

    private void setGoods(RechargeGoodsBean goodsBean) {
        goods = goodsBean;
    }

    public int payType;
    public boolean closeWhenSuccess;
    public RechargeGoodsBean goods;
    public List<RechargeProduct> goodsList = new ArrayList<>();
    public RechargeProduct selectedGoods;
    public int payChannel = 1;

    public AdFlow<RechargeGoodsBean> loadGoods() {
        return RequestFactory.create(new RequestBuilder2<RechargeGoodsBean>() {
            {
                setUrl("https://api.shop.example/app/user/recharge/productList");
            }
        }).subscribe(goodsBean -> {
            // A null bean, data or list skips only the marking, so goods may still be set to null.
            if (goodsBean != null && goodsBean.getData() != null
                    && goodsBean.getData().getProductList() != null) {
                for (RechargeProduct goodsItemBean : goodsBean.getData().getProductList()) {
                    goodsItemBean.setRechargeType(1);
                }
            }
        }).subscribe(this::setGoods).execute();
    }
}
