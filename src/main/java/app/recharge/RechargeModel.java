/*
 * Holds the recharge screen's state and fetches its product catalogue. loadGoods marks each
 * returned product as recharge type 1, the contract kind, and then stores the bean in goods. Both
 * steps are onDone handlers registered before execute. RechargePresenter fills payType and
 * closeWhenSuccess from the screen arguments.
 */
package app.recharge;

import com.zenvorio.qingcheng.user.recharge.bean.RechargeGoodsBean;

import app.base.mvp.BaseModel;
import app.recharge.model.RechargeProduct;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.request.RequestBuilder2;
import app.coroutine.promise.net.RequestFactory;

public class RechargeModel extends BaseModel<RechargePresenter> {

    private void setGoods(RechargeGoodsBean goodsBean) {
        goods = goodsBean;
    }

    public int payType;
    public boolean closeWhenSuccess;
    public RechargeGoodsBean goods;

    public AdFlow<RechargeGoodsBean> loadGoods() {
        return RequestFactory.create(new RequestBuilder2<RechargeGoodsBean>() {
            {
                setUrl("https://api.shop.example/app/user/recharge/productList");
            }
        }).onDone(goodsBean -> {
            // A null bean, data or list skips only the marking; setGoods still runs.
            if (goodsBean != null && goodsBean.getData() != null
                    && goodsBean.getData().getProductList() != null) {
                for (RechargeProduct goodsItemBean : goodsBean.getData().getProductList()) {
                    goodsItemBean.setRechargeType(1);
                }
            }
        }).onDone(this::setGoods).execute();
    }
}
