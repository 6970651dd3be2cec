/*
 * Offers a way to back out of a pending withdrawal: the give-up button hands the work to the
 * presenter, and the close icon just finishes. The caller passes a user id through the "userId"
 * extra in start. The phone and tip text views are looked up in initView and exposed as public
 * fields; this class sets no text on them.
 */
package com.zenvorio.qingcheng.user.eradicate.giveup;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.qingcheng.R;

import app.base.mvp.BaseActivity;
import app.list.adapter.listener.ClickListener;
import app.account.eradicate.giveup.GiveUpPresenter;
import com.gyf.immersionbar.ImmersionBar;

public class GiveUpActivity extends BaseActivity<GiveUpPresenter> {
    public TextView phoneView;
    public TextView tipView;


    @Override
    public View createView(LayoutInflater inflater) {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).autoDarkModeEnable(true).hideBar(BarHide.FLAG_SHOW_BAR).navigationBarColor(R.color.white).init();
        return inflater.inflate(R.layout.activity_giveup, null);
    }

    /**
     * The id travels as a String extra under the key "userId".
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, GiveUpActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    public void initView(View parent) {
        findViewById(R.id.image_cancel).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                GiveUpActivity.this.finish();
            }
        });
        findViewById(R.id.give_up_btn).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // Cancelling the withdrawal is left to the presenter; nothing here closes the
                // screen after the click.
                GiveUpActivity.this.presenter.onCancelWithdrawClick();
            }
        });
        this.tipView = (TextView) findViewById(R.id.give_up_tip);
        this.phoneView = (TextView) findViewById(R.id.give_up_phone);
    }
}
