/*
 * Holds the ordered tab configs for the watched screen. initTabs appends a follow tab (from 4) and
 * then a history tab (from 3); the fragment depends on this order for index routing. Each further
 * call appends two more entries.
 */
package app.follow.watched;

import app.base.mvp.BaseModel;
import app.config.SourceTypeItem;

import java.util.ArrayList;

/**
 * 追看更新模块|追看模块
 */

public class WatchedModel extends BaseModel<WatchedPresenter> {

    public ArrayList<SourceTypeItem> tabs = new ArrayList<>();

    public void initTabs() {
        SourceTypeItem mSourceTypeItem = new SourceTypeItem();
        mSourceTypeItem.setTitle("在追");
        mSourceTypeItem.setFrom(4);
        tabs.add(mSourceTypeItem);

        SourceTypeItem mSourceTypeItem2 = new SourceTypeItem();
        mSourceTypeItem2.setTitle("观看历史");
        mSourceTypeItem2.setFrom(3);
        tabs.add(mSourceTypeItem2);

    }
}
