/*
 * Presenter joining RechargeRecordActivity with RechargeRecordController; its onViewReady is
 * empty, so readying the view starts no work.
 */
package app.personal.record;

import com.zenvorio.qingcheng.personal.record.RechargeRecordActivity;

import app.base.mvp.BasePresenter;

public class RechargeRecordPage extends BasePresenter<RechargeRecordActivity, RechargeRecordController> {


    @Override
    public void onViewReady() {



    }
}
