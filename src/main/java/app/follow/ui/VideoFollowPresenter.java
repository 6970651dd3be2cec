/*
 * Links VideoFollowActivity to VideoFollowModel; onViewReady starts no work.
 */
package app.follow.ui;

import com.zenvorio.qingcheng.main.follow.VideoFollowActivity;

import app.base.mvp.BasePresenter;

public class VideoFollowPresenter extends BasePresenter<VideoFollowActivity, VideoFollowModel> {
    @Override
    public void onViewReady() {
    }
}
