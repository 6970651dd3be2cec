/*
 * Presenter pairing AccountActivity with AccountHost, adding no members of its own.
 */
package app.personal.account;

import com.zenvorio.qingcheng.personal.account.AccountActivity;

import app.base.mvp.BasePresenter;

public class AccountPresenter extends BasePresenter<AccountActivity, AccountHost> {
}
