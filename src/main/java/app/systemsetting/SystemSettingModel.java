/*
 * Holds the preCode value the settings screen receives in its intent, defaulting to 0.
 */
package app.systemsetting;

import app.base.mvp.BaseModel;

public class SystemSettingModel extends BaseModel<SystemSettingPresenter> {

    public int preCode;

}
