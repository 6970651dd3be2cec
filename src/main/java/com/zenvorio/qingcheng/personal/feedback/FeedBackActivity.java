/*
 * Collects a feedback message and optional contact details and hands submission to
 * FeedBackPresenter. The screen holds the views, and the presenter decides when the submit button
 * is enabled and what a submit does. updateSubmitButton runs once after the views are found, then
 * again after every edit to either text field. The fields and the button are public so code
 * outside the activity can reach them.
 */
package com.zenvorio.qingcheng.personal.feedback;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.qingcheng.R;

import app.base.mvp.BaseActivity;
import app.base.mvp.BasePresenter;
import app.personal.feedback.FeedBackPresenter;
import app.core.main.util.SimpleTextWatcher;
import com.gyf.immersionbar.ImmersionBar;

public class FeedBackActivity extends BaseActivity<FeedBackPresenter> {

    private AppCompatImageView titleBack;
    private TextView titleName;

    /**
     * Public so the presenter can read the typed text and restyle the submit button.
     */
    public EditText contentEdit;
    public EditText informationEdit;
    public TextView commitButton;

    /**
     * Both static accessors return the same presenter field. The text watchers below use them to
     * reach the presenter and cast the result back to FeedBackPresenter.
     */
    public static BasePresenter getContentPresenter(FeedBackActivity feedBackActivity) {
        return feedBackActivity.presenter;
    }

    public static BasePresenter getInformationPresenter(FeedBackActivity feedBackActivity) {
        return feedBackActivity.presenter;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    /**
     * Gives code outside the activity a way to finish this screen.
     */
    public void close() {
        finish();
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
        // Inflated without a parent, so the layout root gets no container layout params.
        return inflater.inflate(R.layout.activity_feedback, null);
    }

    @Override
    public void initView(View viewRoot) {
        titleBack = (AppCompatImageView) findViewById(R.id.title_back);
        titleName = (TextView) findViewById(R.id.title_name);
        contentEdit = (EditText) findViewById(R.id.feedback_edit_content);
        informationEdit = (EditText) findViewById(R.id.feedback_edit_information);
        commitButton = (TextView) findViewById(R.id.feedback_commit_btn);
        titleName.setText(getString(R.string.feed_back_title));

        // Called once before any watcher exists, so the button starts in the right state for empty
        // fields.
        presenter.updateSubmitButton();

        bindListeners();
    }

    private void bindListeners() {
        // Runs after each change to the content field, so the button state follows every
        // keystroke, paste or deletion.
        SimpleTextWatcher contentTextWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                ((FeedBackPresenter) getContentPresenter(FeedBackActivity.this)).updateSubmitButton();
            }
        };
        contentEdit.addTextChangedListener(contentTextWatcher);

        // Same refresh for the contact field; a change to either field is enough to re-check the
        // button.
        SimpleTextWatcher informationTextWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                ((FeedBackPresenter) getInformationPresenter(FeedBackActivity.this)).updateSubmitButton();
            }
        };
        informationEdit.addTextChangedListener(informationTextWatcher);

        // Submitting is left entirely to the presenter.
        commitButton.setOnClickListener(FeedBackActivity.this::onCommitClick);
        titleBack.setOnClickListener(FeedBackActivity.this::onBackClick);
        // Swallow the enter key so the single-line field never gets a line break
        informationEdit.setOnKeyListener(((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            return false;
        }));
        // Together with the key listener above, this keeps the contact text on one line and ends
        // overlong text with an ellipsis.
        informationEdit.setSingleLine(true);
        informationEdit.setMaxLines(1);
        informationEdit.setEllipsize(TextUtils.TruncateAt.END);

    }

    private void onCommitClick(View view) {
        presenter.onSubmitClick();
    }

    private void onBackClick(View view) {
        finish();
    }
}
