/*
 * Shows one past feedback entry and the reply to it, with a button that opens a new feedback form.
 * start puts the problem and reply texts into the intent under the public key constants. initView
 * only finds views, sets the title and binds the two buttons. Filling in the text views is left to
 * FeedHistoryDetailPresenter, which can reach them through the public fields.
 */
package com.zenvorio.qingcheng.personal.feedback.historydetail;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.personal.feedback.FeedBackActivity;

import app.base.mvp.BaseActivity;
import app.personal.feedback.historydetail.FeedHistoryDetailPresenter;
import com.gyf.immersionbar.ImmersionBar;

public class FeedBackHistoryDetailActivity extends BaseActivity<FeedHistoryDetailPresenter> {
    /**
     * Any code reading these extras must use these same keys, because start writes the values
     * under them.
     */
    public static final String EXTRA_PROBLEM = "problem";
    public static final String EXTRA_REPLY = "reply";

    private TextView titleName;

    public FrameLayout feedbackButton;
    public TextView userText;
    public TextView serviceText;
    public FrameLayout serviceRoot;

    /**
     * Either string may be null; putExtra stores the value as given, so the reading side must
     * handle a missing reply.
     */
    public static void start(Context context, String feedback, String reply) {
        Intent intent = new Intent(context, FeedBackHistoryDetailActivity.class);
        intent.putExtra(EXTRA_PROBLEM, feedback);
        intent.putExtra(EXTRA_REPLY, reply);

        context.startActivity(intent);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        ImmersionBar.with(this).
                transparentStatusBar().
                statusBarDarkFont(true).
                autoDarkModeEnable(true).
                hideBar(BarHide.FLAG_SHOW_BAR).
                navigationBarColor(R.color.white).
                init();
        return inflater.inflate(R.layout.activity_feedback_history_detail, null);
    }

    @Override
    public void initView(View viewRoot) {
        findViewById(R.id.title_back).setOnClickListener(FeedBackHistoryDetailActivity.this::onBackClick);
        titleName = (TextView) findViewById(R.id.title_name);
        feedbackButton = (FrameLayout) findViewById(R.id.feedback_history_btn);
        userText = (TextView) findViewById(R.id.feedback_history_user);
        serviceText = (TextView) findViewById(R.id.feedback_history_service);
        serviceRoot = (FrameLayout) findViewById(R.id.feedback_history_service_root);

        // Uses the same title string as the history list screen.
        titleName.setText(getString(R.string.feed_back_history_title));
        feedbackButton.setOnClickListener(FeedBackHistoryDetailActivity.this::onFeedbackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Opens a new, empty feedback form, the same as the button on the history list.
     */
    private void onFeedbackClick(View view) {
        FeedBackActivity.start(this);
    }
}
