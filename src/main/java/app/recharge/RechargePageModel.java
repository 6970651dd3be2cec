/*
 * Per-page state: the pay kind from arguments, the product list refilled in place, and the
 * selection.
 */
package app.recharge;

import app.base.mvp.BaseModel;
import app.recharge.model.RechargeProduct;

import java.util.ArrayList;
import java.util.List;

public class RechargePageModel extends BaseModel<RechargePagePresenter> {
    public int payType= PayKind.KIND_NORMAL;
    public List<RechargeProduct> goodsList=new ArrayList<>();
    public RechargeProduct selectedGoods;
}
