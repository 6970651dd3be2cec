/*
 * Fills the detail screen from the launching intent's "problem" and "reply" extras. The reply
 * section is hidden when the reply is null or empty, and is otherwise shown with the reply text.
 */
package app.personal.feedback.historydetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenvorio.qingcheng.personal.feedback.historydetail.FeedBackHistoryDetailActivity;

import app.base.mvp.BasePresenter;

public class FeedHistoryDetailPresenter extends BasePresenter<FeedBackHistoryDetailActivity, FeedHistoryDetailHost> {

    /**
     * Nothing is kept in the model; the extras are read again on each onViewReady call.
     */
    @Override
    public void onViewReady() {
        String problem = view.getIntent().getStringExtra("problem");
        view.userText.setText(problem);
        String reply = view.getIntent().getStringExtra("reply");
        if (TextUtils.isEmpty(reply)) {
            view.serviceRoot.setVisibility(View.GONE);
        } else {
            view.serviceRoot.setVisibility(View.VISIBLE);
            view.serviceText.setText(reply);
        }
    }

    @Override
    public void onArgumentsReady(Bundle args, Bundle savedInstanceState) {
    }

}
