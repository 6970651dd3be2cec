package app.personal.feedback.historydetail;

import app.base.mvp.BaseModel;

/**
 * Model for the history detail page; all of its data comes from intent extras.
 */
public class FeedHistoryDetailHost extends BaseModel<FeedHistoryDetailPresenter> {
}
