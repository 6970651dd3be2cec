/*
 * An empty model paired with RechargeRecordPage; it adds nothing to BaseModel.
 */
package app.personal.record;

import app.base.mvp.BaseModel;

public class RechargeRecordController extends BaseModel<RechargeRecordPage> {



}
