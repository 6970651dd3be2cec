/*
 * Binds one movie card in the horizontal rank list: the title, a rounded cover with a default
 * image, the hot value text, and a rank badge for the first three positions.
 */
package movie.hotrank;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.base.ImageLoader;
import app.list.adapter.BaseViewHolder;

public class RankItemHolder extends BaseViewHolder<MovieItem> {

    public ImageView coverView, numberIcon;
    public TextView titleText, hotText, numberText;

    public RankItemHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_rank_simple);
    }

    @Override
    public void initView() {
        coverView = itemView.findViewById(R.id.image_cover);
        hotText = itemView.findViewById(R.id.text_hot);
        titleText = itemView.findViewById(R.id.text_title);
        numberIcon = itemView.findViewById(R.id.image_num);
        numberText = itemView.findViewById(R.id.text_num);
    }

    @Override
    public void onBindViewHolder(MovieItem item) {
        titleText.setText(item.getName());
        ImageLoader.loadRoundCorner(coverView, item.getImgUrl(), 4, R.mipmap.icon_movie_cover_default_new);
        hotText.setText(" " + item.getHotValueDesc());
        // Positions 0 to 2 show the number position+1 with the first, second or third badge, so
        // position 2 shows 3 with the third badge. Later positions hide both views explicitly,
        // because a recycled holder may still show a badge from an earlier top-three bind.
        if (viewHolderPosition < 3) {
            numberText.setText("" + (viewHolderPosition + 1));
            numberText.setVisibility(View.VISIBLE);
            numberIcon.setVisibility(View.VISIBLE);
            if (viewHolderPosition == 0) {
                numberIcon.setImageResource(R.drawable.vector_rank_first);
            } else if (viewHolderPosition == 1) {
                numberIcon.setImageResource(R.drawable.vector_rank_second);
            } else {
                numberIcon.setImageResource(R.drawable.vector_rank_third);
            }
        } else {
            numberText.setVisibility(View.GONE);
            numberIcon.setVisibility(View.GONE);
        }
    }
}
