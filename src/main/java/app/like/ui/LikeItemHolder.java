/*
 * Binds one MovieItem to a grid cell: the title, a progress number, a label that depends on the
 * full flag, and a cover image with a default when no URL is set. initView fills the view fields
 * that onBindViewHolder then writes to.
 */
package app.like.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.widget.RatioImageView;

import app.base.ImageLoader;
import app.list.adapter.BaseViewHolder;

/**
 * 影剧Item ViewHolder
 */
public class LikeItemHolder extends BaseViewHolder<MovieItem> {

    private RatioImageView coverImage;
    private TextView nameView;
    private TextView progressView;
    private TextView fullFlagView;

    public LikeItemHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_like);
    }

    @Override
    public void onBindViewHolder(MovieItem data) {
        nameView.setText(data.getName());
        // The shown progress is the episode id minus the movie id, so movie 100 and episode 105
        // show 5.
        progressView.setText(""+ (data.getEpisodeId() - data.getMovieId()) +"");
        if (data.getFullFlag() == 1) {
            fullFlagView.setText("");
        } else {
            fullFlagView.setText(""+ data.getTotalCnt()+"");
        }
        // An empty or null image URL falls back to the bundled default cover instead of starting a
        // load.
        if (TextUtils.isEmpty(data.getImgUrl())) {
            coverImage.setImageResource(R.mipmap.icon_movie_cover_default);
        } else {
            ImageLoader.load(coverImage, data.getImgUrl(), 6);
        }
    }

    @Override
    public void initView() {
        coverImage = itemView.findViewById(R.id.item_picture);
        nameView = itemView.findViewById(R.id.item_name);
        progressView = itemView.findViewById(R.id.item_progress);
        fullFlagView = itemView.findViewById(R.id.item_fullFlag);
    }
}
