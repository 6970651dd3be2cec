/*
 * Model with no members, typed to AccountPresenter, relying wholly on BaseModel.
 */
package app.personal.account;

import app.base.mvp.BaseModel;

public class AccountHost extends BaseModel<AccountPresenter> {
}
