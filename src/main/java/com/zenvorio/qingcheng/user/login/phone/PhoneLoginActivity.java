/*
 * Runs login with a phone number and a verification code. Text watchers on both fields call
 * updateButtons, which enables the get-code and login buttons from the current input and from
 * whether a countdown is running. startCountdown locks the get-code button for 60 one-second
 * ticks, and showCountdown unlocks it through updateButtons when the count reaches zero. Login is
 * submitted through the presenter once the agreement box is ticked, or else after a privacy
 * dialog. As a global layout listener, the activity measures the keyboard and animates the form up
 * or down, and finishWithAction may launch a follow-up Intent before closing.
 */
package com.zenvorio.qingcheng.user.login.phone;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.Util;
import com.zenvorio.common.lambda.FunctionGet;
import com.zenvorio.qingcheng.R;

import app.base.mvp.BaseActivity;
import app.account.login.PrivacyDialog;
import app.login.phone.PhoneLoginView;
import app.core.main.widget.LinkClickableSpan;
import app.core.main.util.SimpleTextWatcher;
import com.gyf.immersionbar.ImmersionBar;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Task;
import app.lib.coroutine.flow.AdFlowFactory;

public class PhoneLoginActivity extends BaseActivity<PhoneLoginView> implements ViewTreeObserver.OnGlobalLayoutListener {
    public CheckBox agreeCheck;
    public View bottomBgView;
    public TextView descView;
    public EditText codeEdit;
    public View loadingView;
    public View line1View;
    public View line2View;
    public TextView tipView;
    public TextView titleView;
    public TextView loginButton;
    public TextView getCodeButton;
    public ImageView clearButton;
    public EditText phoneEdit;
    public ImageView topBgView;
    /**
     * Holds the last measured keyboard height in pixels; onGlobalLayout reacts only when it
     * changes, because layout passes fire far more often than the keyboard moves.
     */
    private int lastKeyboardHeight;
    /**
     * Holds the seconds left before a new code can be requested; startCountdown resets it to 60
     * and each tick lowers it by one.
     */
    public int countdownSeconds = 60;
    public boolean keyboardVisible;
    /**
     * Set while a countdown runs and cleared when the count reaches zero or the activity is
     * destroyed; updateButtons keeps the get-code button disabled while it is non-null.
     */
    public AdFlow<String> countdownTask;

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The dialog reports a boxed Boolean; only an explicit true ticks the box and submits, while
     * false or null leave the form untouched.
     */
    private void onVerifyResult(Boolean b) {
        if (Boolean.TRUE.equals(b)) {
            agreeCheck.setChecked(true);
            presenter.submitLogin(phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
        }
    }

    private void onLoginClick(View view) {
        if (agreeCheck.isChecked()) {
            presenter.submitLogin(phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
        } else {
            // Without agreement, login is deferred to the privacy dialog, and onVerifyResult
            // resumes it with the same trimmed inputs.
            PrivacyDialog.newInstance(getSupportFragmentManager(), presenter.getLoginType(), 2).setDismissListener(aBoolean -> PhoneLoginActivity.this.onVerifyResult(aBoolean));
        }
    }

    private void onSendCodeClick(View view) {
        presenter.sendVerificationCode(phoneEdit.getText().toString().trim());
    }

    private void onClearClick(View view) {
        phoneEdit.setText("");
    }


    private void focusPhoneField() {
        Util.Keyboard.show(phoneEdit);
    }

    private void onKeyboardShowAnim(ValueAnimator valueAnimator) {
        // The animator runs integer values from 0 to 100; dividing by 100 gives the 0 to 1
        // fraction that applyKeyboardOffset expects, so 50 becomes 0.5.
        applyKeyboardOffset(((float) ((Integer) valueAnimator.getAnimatedValue()).intValue()) / 100.0f);
    }



    private void onKeyboardHideAnim(ValueAnimator valueAnimator) {
        // Uses the same mapping, run from 100 back to 0, so the form returns to its resting place.
        applyKeyboardOffset(((float) ((Integer) valueAnimator.getAnimatedValue()).intValue()) / 100.0f);
    }



    private void showCountdown(String str) {
        // Reaching zero ends the countdown. The task is cancelled and cleared before updateButtons
        // runs, so the null task lets the get-code button re-enable for a valid number.
        if (this.countdownSeconds == 0) {
            AdFlow<String> task = this.countdownTask;
            if (task != null) {
                task.cancel();
                this.countdownTask = null;
            }
            this.getCodeButton.setText("获取验证码");
            updateButtons();
            return;
        }
        this.getCodeButton.setText(str);
    }

    // Slides the form up and fades the header while the keyboard is shown
    private void applyKeyboardOffset(float f) {
        // At fraction f every listed view moves up by 100 dp times f, and descView and topBgView
        // fade to 1 - f; at f = 0.5 they sit 50 dp higher at half opacity.
        float offset = (-Util.Screen.dp2px(100.0f)) * f;
        this.descView.setAlpha(1.0f - f);
        this.topBgView.setAlpha(1.0f - f);
        this.descView.setTranslationY(offset);
        this.topBgView.setTranslationY(offset);
        this.bottomBgView.setTranslationY(offset);
        this.phoneEdit.setTranslationY(offset);
        this.codeEdit.setTranslationY(offset);
        this.clearButton.setTranslationY(offset);
        this.getCodeButton.setTranslationY(offset);
        this.loginButton.setTranslationY(offset);
        this.agreeCheck.setTranslationY(offset);
        this.tipView.setTranslationY(offset);
        this.line2View.setTranslationY(offset);
        this.line1View.setTranslationY(offset);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PhoneLoginActivity.class));
    }

    /**
     * Starts the screen with a follow-up Intent but no condition, so finishWithAction launches
     * that Intent whenever it is present.
     */
    public static void start(Context context, Intent action) {
        start(context, action, null);
    }

    public static void start(Context context, Intent action, FunctionGet<Boolean> condition) {
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        intent.putExtra("action", action);
        if (condition != null) {
            // The condition is attached only when given; finishWithAction treats a missing
            // condition as true.
            intent.putExtra("condition", condition);
        }
        context.startActivity(intent);
    }

    public void updateButtons() {
        String phone = this.phoneEdit.getText().toString().trim();
        String code = this.codeEdit.getText().toString().trim();
        // The clear icon shows only when there is text.
        this.clearButton.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
        // The get-code button stays disabled while the number is empty or malformed, or while a
        // countdown task exists, so taps cannot request another code during the 60 seconds.
        if (TextUtils.isEmpty(phone) || !isValidPhone(phone) || this.countdownTask != null) {
            this.getCodeButton.setEnabled(false);
            this.getCodeButton.setTextColor(ContextCompat.getColor(this, R.color.color_theme_7f));
        } else {
            this.getCodeButton.setEnabled(true);
            this.getCodeButton.setTextColor(ContextCompat.getColor(this, R.color.color_theme));
        }
        // Login needs a well-formed number and any non-empty code; the length of the code is not
        // checked here.
        this.loginButton.setEnabled((TextUtils.isEmpty(phone) || !isValidPhone(phone) || TextUtils.isEmpty(code)) ? false : true);
    }

    public boolean isValidPhone(String str) {
        // Only the first character and the length are tested: an 11-character string starting with
        // "1" passes, while 10 characters or a leading "2" fail.
        return str.startsWith("1") && str.length() == 11;
    }


    @Override
    @SuppressLint("InflateParams")
    public View createView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.activity_phone_login, null);
    }

    public void focusCodeField() {
        EditText editText = this.codeEdit;
        if (editText != null) {
            editText.requestFocus();
        }
    }

    public void finishWithAction() {
        if (getIntent() != null) {
            Intent intent = (Intent) getIntent().getParcelableExtra("action");
            FunctionGet condition = (FunctionGet) getIntent().getSerializableExtra("condition");
            // Launches the stored Intent when it exists and the condition is absent or returns
            // true; in every case the activity then finishes.
            if ((condition == null || ((Boolean) condition.get()).booleanValue()) && intent != null) {
                startActivity(intent);
            }
        }
        finish();
    }

    @Override
    public void initView(View view) {
        // The reset clears earlier bar settings before the login colours are applied.
        ImmersionBar.with(this).reset().navigationBarColor(R.color.white).statusBarColor(R.color.color_login_background).init();
        // Registering on the decor view makes onGlobalLayout run on each layout pass, which is how
        // the keyboard is detected.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        view.findViewById(R.id.image_back).setOnClickListener(view1 -> onBackClick(view1));
        getCodeButton = view.findViewById(R.id.tv_code);
        titleView = view.findViewById(R.id.text_title);
        clearButton = view.findViewById(R.id.image_clear);
        agreeCheck = findViewById(R.id.cb_check);
        topBgView = findViewById(R.id.iv_bg_top);
        EditText editText = view.findViewById(R.id.ed_phone);
        phoneEdit = editText;
        editText.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                PhoneLoginActivity.this.updateButtons();
            }
        });
        EditText editText2 = view.findViewById(R.id.ed_code);
        codeEdit = editText2;
        editText2.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                PhoneLoginActivity.this.updateButtons();
            }
        });
        loginButton = findViewById(R.id.tv_login);
        loginButton.setOnClickListener(view1 -> onLoginClick(view1));
        tipView = findViewById(R.id.tv_tip1);
        SpannableString spannableString = new SpannableString("我已阅读并同意《用户协议》和《登录政策》 《隐私政策》 ");
        // The spans use standard Spanned flags: 17 is inclusive-exclusive and 33 is
        // exclusive-exclusive. The grey colour covers the text from index 7, where the first
        // bracketed title starts, to the end.
        spannableString.setSpan(new ForegroundColorSpan(-6710887), 7, spannableString.length(), 17);
        // Three link spans split the text, from 7 to 13, from 14 to 20, and from 20 to one before
        // the end, so each covers one bracketed title and carries its own type value.
        spannableString.setSpan(new LinkClickableSpan(1, this), 7, 13, 33);
        spannableString.setSpan(new LinkClickableSpan(3, this), 14, 20, 33);
        spannableString.setSpan(new LinkClickableSpan(5, this), 20, spannableString.length() - 1, 33);
        // A highlight colour of zero is transparent, so tapping a link leaves no highlight.
        tipView.setHighlightColor(0);
        tipView.setText(spannableString);
        // LinkMovementMethod is what lets the clickable spans receive taps.
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
        agreeCheck.setOnCheckedChangeListener((compoundButton, b) -> {

        });
        getCodeButton.setOnClickListener(view1 -> onSendCodeClick(view1));
        clearButton.setOnClickListener(view1 -> onClearClick(view1));
        line1View = view.findViewById(R.id.line1);
        line2View = view.findViewById(R.id.line2);
        loadingView = view.findViewById(R.id.pb_loading);
        descView = view.findViewById(R.id.tv_desc);
        bottomBgView = view.findViewById(R.id.view_bottom_bg);
        // The keyboard is shown on the phone field 500 ms after setup; the resulting layout change
        // reaches onGlobalLayout and slides the form up.
        phoneEdit.postDelayed(() -> PhoneLoginActivity.this.focusPhoneField(), 500);
    }

    public void startCountdown() {
        // Disabling the button first blocks a second tap before the task exists; the label starts
        // at "60s" in grey.
        this.getCodeButton.setEnabled(false);
        this.countdownSeconds = 60;
        this.getCodeButton.setText(this.countdownSeconds + "s");
        this.getCodeButton.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        this.countdownTask = AdFlowFactory.create(new Task<String>() {

            @Override
            public String compute() {
                // Each tick lowers the shared counter and returns its label, so 60 becomes 59 and
                // "59s"; the tick that reaches 0 returns "0s", and showCountdown then ends the
                // task.
                int i = PhoneLoginActivity.this.countdownSeconds - 1;
                PhoneLoginActivity.this.countdownSeconds = i;
                return i + "s";
            }
        }).onSuccess(str -> PhoneLoginActivity.this.showCountdown(str)).observeOn(Dispatcher.MAIN).interval(1000).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the ticks from updating views of a destroyed activity.
        AdFlow<String> task = this.countdownTask;
        if (task != null) {
            task.cancel();
            this.countdownTask = null;
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        this.phoneEdit.getWindowVisibleDisplayFrame(rect);
        // The keyboard height is the part of the root view below the visible frame; for example, a
        // 2000 px root with the visible bottom at 1200 gives 800.
        int height = this.phoneEdit.getRootView().getHeight() - rect.bottom;
        if (this.lastKeyboardHeight != height) {
            this.lastKeyboardHeight = height;
            // The form slides only when the keyboard is taller than 200 px and would reach the
            // login button. With a 2000 px root, the button bottom at 1500 and an 800 px keyboard,
            // the 500 px gap is within 800, so the show animation runs. A keyboard that leaves the
            // button visible moves nothing.
            if (height > 200 && this.phoneEdit.getRootView().getHeight() - this.loginButton.getBottom() <= height) {
                this.keyboardVisible = true;
                this.lastKeyboardHeight = height;
                ValueAnimator ofInt = ValueAnimator.ofInt(0, 100);
                ofInt.setDuration(100);
                ofInt.addUpdateListener(valueAnimator -> PhoneLoginActivity.this.onKeyboardShowAnim(valueAnimator));
                ofInt.start();
            } else if (this.keyboardVisible) {
                this.keyboardVisible = false;
                ValueAnimator ofInt2 = ValueAnimator.ofInt(100, 0);
                ofInt2.setDuration(100);
                ofInt2.addUpdateListener(valueAnimator -> PhoneLoginActivity.this.onKeyboardHideAnim(valueAnimator));
                ofInt2.start();
            }
        }
    }
}
