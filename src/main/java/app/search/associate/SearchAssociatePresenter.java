/*
 * Presenter for the suggestion fragment; it takes no action when the view becomes ready.
 */
package app.search.associate;

import app.base.mvp.BasePresenter;

public class SearchAssociatePresenter extends BasePresenter<SearchAssociateView, SearchAssociateModel> {
    @Override
    public void onViewReady() {

    }
}
