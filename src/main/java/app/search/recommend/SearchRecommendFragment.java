/*
 * Shows a horizontally scrolling row of recommendation lists, and each card in the row is built by
 * SearchRecommendHolder. initView sets up the layout manager, the spacing decoration and the
 * adapter, and the presenter later fills that adapter's data. A movie tapped inside any card goes
 * through the holder's callback to onMovieClick and then to the presenter's playMovie.
 */
package app.search.recommend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.search.recommend.SearchRecommendEntity;

import app.base.mvp.BaseFragment;
import app.list.adapter.BaseAdapter;
import app.list.adapter.BaseViewHolder;

/**
 * 搜索首页内容的Fragment，目前展示和推荐榜相关内容
 */
public class SearchRecommendFragment extends BaseFragment<SearchRecommendPresenter> {


    public RecyclerView recyclerView;
    /**
     * Public so the presenter can push the loaded lists into it.
     */
    public BaseAdapter<SearchRecommendEntity.SearchRecommendData> adapter;

    @Override
    @SuppressLint("InflateParams")
    public View createView(LayoutInflater inflater) {
        // Inflated without a parent view, which is why the InflateParams lint warning is
        // suppressed.
        return inflater.inflate(R.layout.fragment_search_recommend, null);
    }

    @Override
    public void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext(),
                RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Both outer edges get 16dp and each side between items gets 6dp, so neighbouring cards
        // sit 12dp apart; with three items the left/right offsets are 16/6, 6/6 and 6/16.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = Util.screen.dpToPx(16.0F);
                    outRect.right = Util.screen.dpToPx(6.0F);
                } else if (position == adapter.getItemCount() - 1) {
                    outRect.right = Util.screen.dpToPx(16.0F);
                    outRect.left = Util.screen.dpToPx(6.0F);
                } else {
                    outRect.right = Util.screen.dpToPx(6.0F);
                    outRect.left = Util.screen.dpToPx(6.0F);
                }
            }
        });
        // Each holder receives a callback that forwards the tapped movie to onMovieClick.
        adapter = new BaseAdapter<SearchRecommendEntity.SearchRecommendData>() {}
                .itemCreator((c, p, t) -> createRecommendHolder(c, p, t));
        recyclerView.setAdapter(adapter);
    }


    private BaseViewHolder createRecommendHolder(Context context, ViewGroup parent, int position){
        return new SearchRecommendHolder(context, parent, movie -> onMovieClick(movie));
    }

    private void onMovieClick(MovieItem movieItem) {
        presenter.playMovie(movieItem);
    }
}
