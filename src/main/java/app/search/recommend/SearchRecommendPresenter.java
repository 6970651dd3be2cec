/*
 * Loads the recommendation lists once the fragment's view is ready and pushes them into the
 * fragment's adapter. It also turns a tapped movie into a play call. Loaded results pass through
 * runIfAttached before they touch the view.
 */
package app.search.recommend;

import com.zenvorio.qingcheng.main.MoviePlaySupper;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.search.recommend.SearchRecommendEntity;

import app.base.mvp.BasePresenter;

public class SearchRecommendPresenter extends BasePresenter<SearchRecommendFragment, SearchRecommendModel>
        implements MoviePlaySupper {



    private void setRecommendData(SearchRecommendEntity entity){
        // When the data list is null, the adapter keeps its current contents.
        if (entity.getData() != null) {
            view.adapter.setDataList(entity.getData());
        }
    }

    private void onRecommendLoaded(SearchRecommendEntity entity){
        runIfAttached(() -> setRecommendData(entity));
    }

    @Override
    public void onViewReady() {
        model.requestRecommend().onSuccess(entity -> onRecommendLoaded(entity));
    }

    public void playMovie(MovieItem movieItem){
        // Passes getMovieId, getEpisodeId and getThirdMovieId, in that order, to play from
        // MoviePlaySupper.
        play(movieItem.getMovieId(), movieItem.getEpisodeId(), movieItem.getThirdMovieId());
    }
}
