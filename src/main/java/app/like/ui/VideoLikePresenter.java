/*
 * Presenter joining VideoLikeActivity and VideoLikeModel; onViewReady is empty, so it starts no
 * loading.
 */
package app.like.ui;

import com.zenvorio.qingcheng.like.VideoLikeActivity;

import app.base.mvp.BasePresenter;

/**
 * 喜欢的影视列表 Presenter
 */
public class VideoLikePresenter extends BasePresenter<VideoLikeActivity, VideoLikeModel> {
    @Override
    public void onViewReady() {

    }
}
