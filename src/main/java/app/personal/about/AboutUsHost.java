/*
 * Model with no members, typed to AboutUsPresenter, adding nothing to BaseModel.
 */
package app.personal.about;

import app.base.mvp.BaseModel;

public class AboutUsHost extends BaseModel<AboutUsPresenter> {
}
