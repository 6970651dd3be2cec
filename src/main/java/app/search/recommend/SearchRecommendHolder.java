/*
 * Binds one recommendation card: a title, a vertical nested list of at most ten movies, and a
 * background and line colour chosen from the card's position. initView looks up the views and
 * builds the nested adapter. The nested adapter's click listener hands the tapped movie to the
 * callback given at construction. onBindViewHolder pushes each card's items into that nested
 * adapter.
 */
package app.search.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;
import com.zenvorio.common.lambda.Function1;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.search.recommend.SearchRecommendEntity;

import app.list.adapter.BaseAdapter;
import app.list.adapter.BaseViewHolder;

import java.util.ArrayList;

public class SearchRecommendHolder extends BaseViewHolder<SearchRecommendEntity.SearchRecommendData> {

    public TextView titleView;
    public View    backView;
    public View    lineView;
    public RecyclerView recyclerView;
    public BaseAdapter<MovieItem> movieAdapter;
    /**
     * Callback supplied by the creating fragment; when it is null, taps are ignored.
     */
    public Function1<MovieItem> clickFun;

    public SearchRecommendHolder(Context context, ViewGroup parent, Function1<MovieItem> callback) {
        super(context, parent, R.layout.item_search_recommend);
        clickFun = callback;
    }

    @Override
    public void onBindViewHolder(SearchRecommendEntity.SearchRecommendData data) {
        if (!TextUtils.isEmpty(data.getDisplayName())) {
            titleView.setText(data.getDisplayName());
        }

        // A null item list still resets the nested adapter to an empty list, so a recycled card
        // does not keep the previous card's movies.
        if (data.getItems() == null) {
            movieAdapter.setDataList(new ArrayList<>());
        } else {
            // Show at most ten movies per list
            if (data.getItems().size() > 10) {
                // The shortened copy is written back into the data object, so a later bind of the
                // same data finds ten items and skips this step; for example, 14 items become
                // items 0 to 9.
                data.setItems(new ArrayList<>(data.getItems().subList(0, 10)));
            }
            movieAdapter.setDataList(data.getItems());
        }

        // Colours repeat every three cards: positions 0, 3 and 6 get the first scheme, positions
        // 1, 4 and 7 the second, and positions 2, 5 and 8 the third.
        if (viewHolderPosition % 3 == 0) {
            backView.setBackgroundResource(R.drawable.shape_ffd7c9_fffbf8_top_r6);
            lineView.setBackgroundResource(R.drawable.line_ff865c_a100_a0_r3);
        } else if (viewHolderPosition % 3 == 1) {
            backView.setBackgroundResource(R.drawable.shape_c9eeff_fffbf8_top_r6);
            lineView.setBackgroundResource(R.drawable.line_53c9ff_a100_a0_r3);
        } else if (viewHolderPosition % 3 == 2) {
            backView.setBackgroundResource(R.drawable.shape_ffeec8_fffbf8_top_r6);
            lineView.setBackgroundResource(R.drawable.line_ffd75a_a100_a0_r3);
        }
    }

    @Override
    public void initView() {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Each card is 70% of the screen width, for example 756 px on a 1080 px screen, so a card
        // is narrower than the horizontal row.
        params.width = (int) (Util.screen.width() * 0.7f);
        itemView.setLayoutParams(params);

        recyclerView = itemView.findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        // For a list nested inside another RecyclerView, this sets how many inner rows are
        // prefetched when the card is about to scroll into view.
        layoutManager.setInitialPrefetchItemCount(3);
        recyclerView.setLayoutManager(layoutManager);
        movieAdapter = new BaseAdapter<MovieItem>() {
        }.itemCreator((c, p, t) -> new SearchRecommendItemHolder(c, p))
         .clickListener((v, p, d) -> onItemClick(v, p, d));
        recyclerView.setAdapter(movieAdapter);

        backView = itemView.findViewById(R.id.view_back);
        lineView = itemView.findViewById(R.id.view_line);
        titleView = itemView.findViewById(R.id.text_recommend_title);
    }


    /**
     * Only the movie is passed on, and nothing happens when no callback was given.
     */
    private void onItemClick(View view, int position, MovieItem movieItem) {
        if(clickFun != null){
            clickFun.call(movieItem);
        }
    }
}
