/*
 * Fragment that inflates the search suggestion layout and binds nothing to it in initView.
 */
package app.search.associate;

import android.view.LayoutInflater;
import android.view.View;

import com.zenvorio.qingcheng.R;

import app.base.mvp.BaseFragment;

public class SearchAssociateView extends BaseFragment<SearchAssociatePresenter> {
    @Override
    public View createView(LayoutInflater inflater) {
        // A null parent means the layout params of the XML root are not resolved against any
        // container.
        return inflater.inflate(R.layout.fragment_search_associate, null);
    }

    @Override
    public void initView(View viewRoot) {

    }

}
