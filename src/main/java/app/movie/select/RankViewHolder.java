/*
 * Adds a rank badge to the episode item. After the base bind, the hot label shows the position
 * plus one and the hot-value text, so position 0 reads "TOP1". initView calls the base first so
 * the shared views exist, then shows the rank container, finds the hot label and registers the
 * container with proxyClick.
 */
package app.movie.select;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.lambda.FunctionGet1;
import com.zenvorio.qingcheng.main.video.MovieItem;

import java.util.Locale;

public class RankViewHolder extends MovieViewHolder {

    public RankViewHolder(Context context,
                          ViewGroup parent,
                          FunctionGet1<Integer, MovieItem> getMovieItemIndex) {
        super(context, parent, getMovieItemIndex);
    }

    public FrameLayout rankContainer;

    public TextView hotText;

    @Override
    public void onBindViewHolder(MovieItem data) {
        super.onBindViewHolder(data);
        hotText.setText(String.format(Locale.getDefault(), "TOP%d | %s人观看",
                viewHolderPosition + 1,
                data.getHotValueDesc()));
    }

    @Override
    public void initView() {
        super.initView();
        rankContainer = itemView.findViewById(R.id.fl_rank_container);
        rankContainer.setVisibility(View.VISIBLE);
        hotText = itemView.findViewById(R.id.text_hot_bottom);

        proxyClick(rankContainer);
    }
}
