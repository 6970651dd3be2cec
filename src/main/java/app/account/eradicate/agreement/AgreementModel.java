package app.account.eradicate.agreement;

import app.base.mvp.BaseModel;

/**
 * 注销协议
 */
public class AgreementModel extends BaseModel<AgreementPresenter> {
}
