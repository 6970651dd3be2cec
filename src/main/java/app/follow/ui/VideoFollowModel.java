/*
 * Empty model for VideoFollowPresenter; it adds nothing to BaseModel.
 */
package app.follow.ui;

import app.base.mvp.BaseModel;

public class VideoFollowModel extends BaseModel<VideoFollowPresenter> {
}
