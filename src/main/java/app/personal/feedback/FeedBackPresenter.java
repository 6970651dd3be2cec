/*
 * Drives the feedback form. The submit button is enabled only while both trimmed fields are
 * non-empty, and a click hands the trimmed text to FeedBackHost. The host reports back through
 * postSubmitSuccess. On success the fields are cleared, a success toast is shown, and a ClearEvent
 * is posted on the default EventBus. A delayed main-thread task then closes the activity inside
 * runIfAttached.
 */
package app.personal.feedback;

import android.os.Bundle;
import android.text.TextUtils;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.qingcheng.personal.feedback.FeedBackActivity;

import app.coroutine.promise.Task;
import app.base.ToastUtil;
import app.base.mvp.BasePresenter;
import app.base.mvp.BaseView;
import app.event.ClearEvent;

import org.greenrobot.eventbus.EventBus;

public class FeedBackPresenter extends BasePresenter<FeedBackActivity, FeedBackHost> {

    @Override
    public void onViewReady() {
    }


    @Override
    public void onArgumentsReady(Bundle args, Bundle savedInstanceState) {

    }

    private void showSubmitSuccess() {
        view.contentEdit.setText("");
        view.informationEdit.setText("");
        ToastUtil.show("提交成功");
        EventBus.getDefault().post(new ClearEvent());
        // close the page 1200 ms after a successful submit
        executeTask(new Task<Void>() {
            @Override
            public Void compute() {
                runIfAttached(() -> {
                    closeActivity();
                });
                return null;
            }

            private void closeActivity() {
                ((FeedBackActivity) getActivityRef(FeedBackPresenter.this)).close();
            }
        }).runDelayed(Dispatcher.MAIN, 1200);
    }

    /**
     * Static accessor that lets the anonymous Task read the presenter's view field; the caller
     * casts the result to FeedBackActivity.
     */
    public static BaseView getActivityRef(FeedBackPresenter feedBackPresenter) {
        return feedBackPresenter.view;
    }

    /**
     * Called to re-evaluate the button; whitespace-only input counts as empty, e.g. "   " trims to
     * "" and keeps the button disabled.
     */
    public void updateSubmitButton() {
        String content = view.contentEdit.getText().toString().trim();
        String information = view.informationEdit.getText().toString().trim();
        boolean enable = !TextUtils.isEmpty(content) && !TextUtils.isEmpty(information);
        view.commitButton.setEnabled(enable);
    }

    public void onSubmitClick() {
        model.submitFeedback(view.contentEdit.getText().toString().trim(), view.informationEdit.getText().toString().trim());
    }

    public void postSubmitSuccess() {
        runIfAttached(() -> {
            showSubmitSuccess();
        });
    }
}
