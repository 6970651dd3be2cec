package app.like.ui;

import app.base.mvp.BaseModel;

/**
 * 喜欢的影视列表 Model
 */
public class VideoLikeModel extends BaseModel<VideoLikePresenter> {
}
