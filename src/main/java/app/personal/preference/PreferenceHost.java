/*
 * Holds the tag list shared with ChoicePreferencePresenter and builds two requests: one fetches
 * the user's preference list and one saves a tag id string. Each method launches and executes its
 * request and returns the AdFlow, leaving the success and failure handlers to the caller.
 */
package app.personal.preference;

import com.zenvorio.common.BaseEntity;
import com.zenvorio.qingcheng.personal.preference.UserPreferenceBean;

import java.util.ArrayList;
import java.util.List;

import app.coroutine.promise.AdFlow;
import app.coroutine.promise.request.RequestBuilder2;
import app.coroutine.promise.net.RequestFactory;
import app.base.mvp.BaseModel;

public class PreferenceHost extends BaseModel<ChoicePreferencePresenter> {
    public List<PreferenceTag> tags = new ArrayList<>();

    public AdFlow<UserPreferenceBean> fetchPreferences() {
        return RequestFactory.launch(new RequestBuilder2<UserPreferenceBean>() {
            {
                url("https://service.example/api/app/user/prefer/getList");
            }
        }).execute();
    }

    /**
     * tagIds is sent as given, either a comma-separated id list or an empty string.
     */
    public AdFlow<BaseEntity<String>> savePreferences(final String tagIds) {
        return RequestFactory.launch(new RequestBuilder2<BaseEntity<String>>() {
            {
                url("https://service.example/api/app/user/prefer/save");
                param("tagIds", tagIds);
            }
        }).execute();
    }
}
