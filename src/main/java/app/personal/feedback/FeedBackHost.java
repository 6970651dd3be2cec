/*
 * Sends the feedback text and contact details as one request and, on the main dispatcher, tells
 * the presenter the submit succeeded. The reply body is not examined, so any response that reaches
 * the success callback counts as a successful submit.
 */
package app.personal.feedback;

import com.lrz.coroutine.Dispatcher;

import app.coroutine.promise.request.RequestBuilder2;
import app.coroutine.promise.net.RequestFactory;
import app.base.mvp.BaseModel;

public class FeedBackHost extends BaseModel<FeedBackPresenter> {

    private void onSubmitResult(String s) {
        presenter.postSubmitSuccess();
    }

    public void submitFeedback(String content, String information) {
        RequestFactory.launch(new RequestBuilder2<String>() {
            {
                url("https://service.example/api/app/feedback/summit");
                param("problem", content);
                param("contact", information);
            }
        }).subscribe(Dispatcher.MAIN, (String s) -> {
            onSubmitResult(s);
        }).error((e) -> {

        }).execute();

    }

}
