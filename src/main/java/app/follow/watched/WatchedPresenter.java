/*
 * Fills the model's tab list once the arguments are ready. It hands that same list to the
 * fragment, which reads it for page counts, titles and page creation.
 */
package app.follow.watched;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.base.mvp.BasePresenter;
import app.config.SourceTypeItem;

import java.util.ArrayList;

public class WatchedPresenter extends BasePresenter<WatchedFragment, WatchedModel> {

    @Override
    public void onArgumentsReady(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        super.onArgumentsReady(arguments, savedInstanceState);
        model.initTabs();
    }

    public ArrayList<SourceTypeItem> getTabConfigs() {
        return model.tabs;
    }
}
