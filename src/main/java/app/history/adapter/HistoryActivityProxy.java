/*
 * Presenter for the history activity, typed on VideoHistoryActivity and HistoryProxy; onViewReady
 * does nothing.
 */
package app.history.adapter;

import com.zenvorio.qingcheng.history.VideoHistoryActivity;

import app.base.mvp.BasePresenter;

/**
 * 观看历史页面的Presenter
 */
public class HistoryActivityProxy extends BasePresenter<VideoHistoryActivity, HistoryProxy> {

    @Override
    public void onViewReady() {
    }
}
