package com.zenvorio.qingcheng.personal.systemsetting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.update.AppUpdateInfo;
import com.zenvorio.qingcheng.update.DownLoadApkService;
import com.zenvorio.qingcheng.user.eradicate.EradicateActivity;

import app.base.mvp.BaseActivity;
import app.data.conf.UserInfo2;
import app.request.AppUpdateDialog;
import app.service.ServiceLocator;
import app.systemsetting.SystemSettingPresenter;

/**
 * Settings: check for an update (with the installed version), and for a signed-in user account
 * deletion and log out.
 */
public class SystemSettingActivity extends BaseActivity<SystemSettingPresenter> {

    @Override
    public View createView(LayoutInflater layoutInflater) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        FrameLayout bar = new FrameLayout(this);
        TextView back = row("返回", "back");
        back.setOnClickListener(v -> finish());
        bar.addView(back, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView title = row("设置", "title");
        bar.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.Screen.dp2px(48)));
        root.addView(row("检查更新  v" + versionName(), "update"), rowParams());
        root.addView(row("注销账号", "eradicate"), rowParams());
        root.addView(row("退出登录", "logout"), rowParams());
        return root;
    }

    private TextView row(String text, String tag) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTag(tag);
        view.setTextColor(0xFF222222);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER_VERTICAL);
        int pad = Util.Screen.dp2px(16);
        view.setPadding(pad, 0, pad, 0);
        return view;
    }

    private LinearLayout.LayoutParams rowParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.Screen.dp2px(52));
    }

    private String versionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public void initView(View rootView) {
        rootView.findViewWithTag("update").setOnClickListener(v -> presenter.checkUpdate());
        rootView.findViewWithTag("eradicate").setOnClickListener(v -> EradicateActivity.start(this));
        rootView.findViewWithTag("logout").setOnClickListener(v -> presenter.logout());
        // Deletion and log out concern a signed-in (bound) account only.
        boolean bound = ServiceLocator.INSTANCE.get(UserInfo2.class).isBound();
        rootView.findViewWithTag("eradicate").setVisibility(bound ? View.VISIBLE : View.GONE);
        rootView.findViewWithTag("logout").setVisibility(bound ? View.VISIBLE : View.GONE);
    }

    /** Offers the update; on confirm opens the link (webDownload 1) or downloads the APK. */
    public void showUpdate(AppUpdateInfo.Data data) {
        AppUpdateDialog.newInstance(getSupportFragmentManager(), data).setDismissListener(confirmed -> {
            if (!Boolean.TRUE.equals(confirmed)) return;
            if (data.getWebDownload() == 1) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getUrl())));
            } else {
                DownLoadApkService.start(this, data.getUrl());
            }
        });
    }
}
