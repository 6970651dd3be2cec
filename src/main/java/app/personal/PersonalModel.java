/*
 * Model for the personal page; holds the banner refresh interval and delegates user-info fetching
 * to UserInfoFetcher.
 */
package app.personal;

import app.coroutine.promise.AdFlow;
import app.base.mvp.BaseModel;

public class PersonalModel extends BaseModel<PersonalPresenter> implements LoginAware {
    /**
     * -1 until AdCountRepository answers; a value of zero or below disables scheduleRefresh.
     */
    public int refreshIntervalSeconds = -1;

    @Override
    public AdFlow getUserInfo() {
        return UserInfoFetcher.fetchUserInfo(this);
    }
}
