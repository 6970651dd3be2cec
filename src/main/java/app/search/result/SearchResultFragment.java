/*
 * Shows search results for the current keyword in a vertical list, together with a loading view
 * and a default page that offers a retry. search stores the keyword, and every later load reuses
 * it: the presenter's first load, scroll preloads, the retry button and showing the fragment
 * again. Hiding the fragment clears the presenter's results, and showing it again reloads from the
 * first page.
 */
package app.search.result;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.ui.view.LoadingView;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import app.base.mvp.BaseFragment;
import app.list.adapter.BaseAdapter;
import app.list.adapter.LoadController;
import app.list.adapter.listener.ClickListener;

/**
 * 展示搜索结果的fragment
 */
public class SearchResultFragment extends BaseFragment<SearchResultPresenter> {

    /**
     * Holds the last keyword passed to search and is null until search is called.
     */
    public String keyword;
    public RecyclerView recyclerView;
    public BaseAdapter<MovieItem> adapter;
    public LoadingView loadingView;
    public DefaultPageView pageView;


    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_search_result, null);
    }

    @Override
    public void initView(View rootView) {
        loadingView = rootView.findViewById(R.id.view_loading);

        recyclerView = rootView.findViewById(R.id.search_result_rv);
        // The adapter is given presenter.getResults(), which returns the model's item list that
        // clearResults empties.
        adapter = new BaseAdapter<MovieItem>() {
        }
                .itemCreator((c, p, t) -> new SearchResultItemHolder(c, p))
                .clickListener((v, p, d) -> onItemClick(v, p, d))
                .preLoadListener(new LoadController() {
                    @Override
                    public void prepare() {
                        // A preload requests the next page for the same keyword by passing
                        // isLoadMore as true, and hasMore reports the model's hasMore flag to the
                        // adapter.
                        presenter.loadSearchResults(keyword, true);
                    }

                    @Override
                    public boolean hasMore() {
                        return presenter.hasMore();
                    }
                })
                .setDataList(presenter.getResults());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        pageView = rootView.findViewById(R.id.view_default);
        pageView.setOnRefreshClick(new ClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the default page first and then reloads the first page.
                pageView.hide();
                presenter.loadSearchResults(keyword, false);
            }
        });
    }

    private void onItemClick(View view, int position, MovieItem movieItem){
        presenter.onItemClick(movieItem);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible reloads the first page for the stored keyword, and being hidden empties
        // the results.
        if (!hidden) {
           presenter.loadSearchResults(keyword,false);
        } else {
            presenter.clearResults();
        }
    }

    /**
     * When isRequest is false, only the keyword is stored, to be used by the next load from
     * onViewReady, a retry or showing the fragment again.
     */
    public void search(String keyword, boolean isRequest) {
        this.keyword = keyword;
        if (isRequest) {
            presenter.loadSearchResults(keyword, false);
        }
    }
}
