package com.zenvorio.qingcheng.user.login.wechat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import com.zenvorio.common.Util;
import com.zenvorio.common.lambda.FunctionGet;
import com.zenvorio.qingcheng.user.login.phone.PhoneLoginActivity;

import app.base.mvp.BaseActivity;
import app.login.thirdparty.WechatLoginView;

/**
 * Sign-in choice: WeChat (the main button), QQ, or phone number. After a login the pending
 * "action" intent starts when its "condition" holds (the same extras as PhoneLoginActivity).
 * The WeChat entry activity hands the auth code back through {@link #onWechatCode(String)}.
 */
public class WechatLoginActivity extends BaseActivity<WechatLoginView> {

    /** The screen waiting for a WeChat auth code, if any. */
    private static WechatLoginActivity waitingForCode;

    public View loginButton;
    public View loadingView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WechatLoginActivity.class));
    }

    public static void loginAndStart(Context context, Intent action) {
        loginAndStartIf(context, action, null);
    }

    public static void loginAndStartIf(Context context, Intent action, FunctionGet<Boolean> condition) {
        Intent intent = new Intent(context, WechatLoginActivity.class);
        intent.putExtra("action", action);
        if (condition != null) {
            intent.putExtra("condition", condition);
        }
        context.startActivity(intent);
    }

    /** Called by the WeChat entry activity with the code of a granted auth request. */
    public static void onWechatCode(String code) {
        if (waitingForCode != null) {
            waitingForCode.presenter.onWechatCode(code);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater layoutInflater) {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = Util.Screen.dp2px(32);
        box.setPadding(pad, pad * 3, pad, pad);

        TextView title = text("登录", 22, 0xFF222222);
        box.addView(title);
        TextView wechat = text("微信一键登录", 16, Color.WHITE);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFF07C160);
        bg.setCornerRadius(Util.Screen.dp2px(24));
        wechat.setBackground(bg);
        wechat.setTag("wechat");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.Screen.dp2px(48));
        lp.topMargin = pad * 2;
        box.addView(wechat, lp);
        TextView qq = text("QQ登录", 15, 0xFF666666);
        qq.setTag("qq");
        box.addView(qq, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.Screen.dp2px(48)));
        TextView phone = text("手机号登录", 15, 0xFF666666);
        phone.setTag("phone");
        box.addView(phone, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.Screen.dp2px(48)));
        root.addView(box);

        TextView back = text("返回", 15, 0xFF222222);
        back.setTag("back");
        back.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        root.addView(back, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        ProgressBar loading = new ProgressBar(this);
        loading.setTag("loading");
        loading.setVisibility(View.GONE);
        root.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    private TextView text(String s, int sp, int color) {
        TextView view = new TextView(this);
        view.setText(s);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public void initView(View rootView) {
        loginButton = rootView.findViewWithTag("wechat");
        loadingView = rootView.findViewWithTag("loading");
        loginButton.setOnClickListener(v -> presenter.loginWithWechat());
        rootView.findViewWithTag("qq").setOnClickListener(v -> presenter.loginWithQq());
        rootView.findViewWithTag("back").setOnClickListener(v -> finish());
        // Phone login takes over the pending action and closes this screen.
        rootView.findViewWithTag("phone").setOnClickListener(v -> {
            PhoneLoginActivity.start(this, getIntent().getParcelableExtra("action"),
                    (FunctionGet<Boolean>) getIntent().getSerializableExtra("condition"));
            finish();
        });
        waitingForCode = this;
    }

    public void finishWithAction() {
        Intent action = getIntent().getParcelableExtra("action");
        FunctionGet condition = (FunctionGet) getIntent().getSerializableExtra("condition");
        if ((condition == null || Boolean.TRUE.equals(condition.get())) && action != null) {
            startActivity(action);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ SDK reports its login result through the activity result.
        Tencent.onActivityResultData(requestCode, resultCode, data, presenter);
    }

    @Override
    public void onDestroy() {
        if (waitingForCode == this) waitingForCode = null;
        super.onDestroy();
    }
}
