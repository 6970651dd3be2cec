/*
 * Row holder for the episode list. It reuses the base movie layout but shows the select label
 * instead of the set label and hides the next label. A Boolean payload can show or hide the info
 * panel without a full rebind.
 */
package app.movie.select;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.lambda.FunctionGet1;
import com.zenvorio.qingcheng.main.video.MovieItem;

import java.util.List;

public class MovieItemHolder extends MovieViewHolder {

    public FrameLayout infoLayout;

    public MovieItemHolder(Context context, ViewGroup parent, FunctionGet1<Integer, MovieItem> funGetItem) {
        super(context, parent, funGetItem);
    }

    @Override
    public void onBindViewHolder(MovieItem data) {
        super.onBindViewHolder(data);
        nextText.setVisibility(View.GONE);
        // A full bind always makes the panel visible again, so a panel hidden through a payload
        // reappears after a full rebind.
        infoLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onBindViewHolder(MovieItem data, List<Object> payloads) {
        super.onBindViewHolder(data, payloads);
        // Payloads that are not Boolean are ignored here; if several Booleans arrive, the last one
        // decides the visibility.
        for (Object object : payloads) {
            if (object instanceof Boolean) { // 切换infoLayout布局的显隐
                infoLayout.setVisibility((boolean) object ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The panel is looked up after super.initView() so that itemView and the shared text views
        // already exist.
        infoLayout = itemView.findViewById(R.id.fl_movie_info);
        movieSelectText.setVisibility(View.VISIBLE);
        movieSetText.setVisibility(View.GONE);
        proxyTimeClick(movieSelectText);
    }
}
