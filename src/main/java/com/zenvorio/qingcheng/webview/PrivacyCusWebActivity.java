package com.zenvorio.qingcheng.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenvorio.common.Util;

import app.base.util.BaseActivity;
import app.data.conf.UserSetting;
import app.service.ServiceLocator;

/**
 * Shows one policy page (an asset page or a URL) under a title bar. With the action "撤回" the
 * bar offers to withdraw the privacy consent: the agreement is cleared and the app closes, so
 * the next start asks again.
 */
public class PrivacyCusWebActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_ACTION = "action";

    private WebView webView;

    public static void launch(Context context, String url, String title) {
        launchWithAction(context, url, title, null);
    }

    public static void launchWithAction(Context context, String url, String title, String action) {
        Intent intent = new Intent(context, PrivacyCusWebActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_ACTION, action);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        FrameLayout bar = new FrameLayout(this);
        int barHeight = Util.Screen.dp2px(48);
        TextView back = barText("返回", Gravity.START | Gravity.CENTER_VERTICAL);
        back.setOnClickListener(v -> finish());
        TextView title = barText(getIntent().getStringExtra(EXTRA_TITLE), Gravity.CENTER);
        bar.addView(back);
        bar.addView(title);
        String action = getIntent().getStringExtra(EXTRA_ACTION);
        if (!TextUtils.isEmpty(action)) {
            TextView actionView = barText(action, Gravity.END | Gravity.CENTER_VERTICAL);
            actionView.setOnClickListener(v -> withdrawConsent());
            bar.addView(actionView);
        }
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight));

        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    private TextView barText(String text, int gravity) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(0xFF222222);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = Util.Screen.dp2px(16);
        view.setPadding(pad, 0, pad, 0);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    private void withdrawConsent() {
        ServiceLocator.INSTANCE.get(UserSetting.class).setPrivacyAgreement(false);
        finishAffinity();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
