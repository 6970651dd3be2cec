/*
 * Shows the recommend-next card for a new series. Each bind reads the previous series' title from
 * titleGetter and fills it into the recommendation sentence, then shows the new item's name and
 * loads its cover with rounded corners (radius 6). initView looks up the views and routes the jump
 * button through proxyTimeClick; timerText is looked up but left unset here.
 */
package app.movie.select;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.lambda.FunctionGet;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.base.ImageLoader;
import app.list.adapter.BaseViewHolder;

public class LastMovieViewHolder extends BaseViewHolder<MovieItem> {

    /**
     * Called on every bind rather than cached, so the text follows whatever title the owner
     * returns at that moment.
     */
    public FunctionGet<String> titleGetter;

    public LastMovieViewHolder(Context context,
                               ViewGroup parent,
                               FunctionGet<String> getter) {
        super(context, parent, R.layout.item_movie_play_last);
        titleGetter = getter;
    }

    public TextView oldMovieNameText;

    public TextView newMovieNameText;

    public TextView timerText;

    public Button jumpButton;

    public ImageView coverImage;

    @Override
    public void onBindViewHolder(MovieItem movieItem) {
        oldMovieNameText.setText(
                String.format("根据《%s》为您推荐以下新剧", titleGetter.get()));
        newMovieNameText.setText(String.format("《%s》", movieItem.getName()));
        ImageLoader.loadRounded(coverImage, movieItem.getImgUrl(), 6);
    }

    @Override
    public void initView() {
        oldMovieNameText = itemView.findViewById(R.id.text_movie_name_old);
        newMovieNameText = itemView.findViewById(R.id.text_movie_name_new);
        timerText = itemView.findViewById(R.id.text_timer);
        jumpButton = itemView.findViewById(R.id.bt_jump);
        coverImage = itemView.findViewById(R.id.image_cover);
        proxyTimeClick(jumpButton);
    }
}
