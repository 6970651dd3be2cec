/*
 * Shows the withdrawal agreement as a read-only screen. Both the close icon and the bottom
 * agreement button only finish it, which returns to whichever activity started it, such as
 * EradicateActivity. No result is sent back, so closing it does not tick the agreement checkbox
 * there.
 */
package com.zenvorio.qingcheng.user.eradicate.agreement;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.qingcheng.R;

import app.base.mvp.BaseActivity;
import app.list.adapter.listener.ClickListener;
import app.account.eradicate.agreement.AgreementPresenter;
import com.gyf.immersionbar.ImmersionBar;

public class AgreementActivity extends BaseActivity<AgreementPresenter> {

    @Override
    public View createView(LayoutInflater inflater) {
        // Uses the same bar setup as the withdrawal screen: a transparent status bar, dark icons
        // and a white navigation bar.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).autoDarkModeEnable(true).hideBar(BarHide.FLAG_SHOW_BAR).navigationBarColor(R.color.white).init();
        return inflater.inflate(R.layout.activity_agreement, null);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AgreementActivity.class));
    }

    @Override
    public void initView(View parent) {
        findViewById(R.id.image_cancel).setOnClickListener(new ClickListener() {

            @Override
            public void onViewClick(View view) {
                AgreementActivity.this.finish();
            }
        });
        // This button has the same effect as the close icon.
        findViewById(R.id.eradicate_agreement_btn).setOnClickListener(new ClickListener() {

            @Override
            public void onViewClick(View view) {
                AgreementActivity.this.finish();
            }
        });
    }
}
