/*
 * Shows the user's account screen: the stored balance plus rows that open the recharge,
 * recharge-history and usage-history screens. createView sets up the system bars and inflates the
 * layout. initView finds the child views, fills the title and the balance, then attaches this
 * activity as the click listener. onClick picks the action for each tapped view by its id.
 */
package com.zenvorio.qingcheng.personal.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.personal.record.RechargeRecordActivity;
import com.zenvorio.qingcheng.personal.record.use.RechargeUseActivity;
import com.zenvorio.qingcheng.user.recharge.RechargeActivity;

import app.base.mvp.BaseActivity;
import app.data.conf.UserInfo2;
import app.personal.account.AccountPresenter;
import app.service.ServiceLocator;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Acts as the click listener for all four tappable views, so routing depends only on the view id
 * in onClick.
 */
public class AccountActivity extends BaseActivity<AccountPresenter> implements View.OnClickListener {

    private AppCompatImageView titleBack;
    private TextView titleName;
    private TextView accountMoney;
    private TextView accountTicket;
    private TextView rechargeButton;
    private Group ticketGroup;
    private RelativeLayout rechargeRecordRoot;
    private RelativeLayout useRecordRoot;

    /**
     * Builds an explicit intent with no extras; callers only need a Context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // The status bar is made transparent with dark icons, and the bars stay visible. The
        // navigation bar uses the white colour resource.
        ImmersionBar.with(this).
                transparentStatusBar().
                statusBarDarkFont(true).
                autoDarkModeEnable(true).
                hideBar(BarHide.FLAG_SHOW_BAR).
                navigationBarColor(R.color.white).
                init();
        // With a null parent, the layout's root is inflated without layout params from a
        // container; the returned view becomes this screen's content.
        return inflater.inflate(R.layout.activity_account, null);
    }

    @Override
    public void initView(View viewRoot) {
        titleBack = (AppCompatImageView) findViewById(R.id.title_back);
        titleName = (TextView) findViewById(R.id.title_name);
        accountMoney = (TextView) findViewById(R.id.account_money);
        accountTicket = (TextView) findViewById(R.id.account_ticket);
        rechargeButton = (TextView) findViewById(R.id.account_recharge_btn);
        ticketGroup = (Group) findViewById(R.id.account_ticket_group);
        rechargeRecordRoot = (RelativeLayout) findViewById(R.id.account_list_recharge_root);
        useRecordRoot = (RelativeLayout) findViewById(R.id.account_list_use_root);

        // The balance comes from the UserInfo2 instance registered in ServiceLocator when this
        // runs. It is not refreshed later, so a recharge made on another screen shows only when
        // this activity builds its views again.
        titleName.setText(getString(R.string.personal_account));
        UserInfo2 userInfo2 = ServiceLocator.INSTANCE.get(UserInfo2.class);
        // Concatenating with an empty string turns the amount into text, because setText needs a
        // CharSequence and not a number.
        accountMoney.setText("" + userInfo2.getAmount());
        // Listeners are bound last, once every field they use has been found.
        bindClickListeners();
    }

    private void bindClickListeners() {
        titleBack.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        rechargeRecordRoot.setOnClickListener(this);
        useRecordRoot.setOnClickListener(this);
    }


    /**
     * The suppression is for the lint check against using resource ids as switch case labels.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back: {
                finish();
                break;
            }
            case R.id.account_recharge_btn: {
                // The second argument is passed through unchanged to RechargeActivity.start.
                RechargeActivity.start(this, 1);
                break;
            }
            case R.id.account_list_recharge_root: {
                RechargeRecordActivity.start(this);
                break;
            }
            case R.id.account_list_use_root: {
                RechargeUseActivity.start(this);
                break;
            }
            // Taps on any other view fall through without effect.
            default:
                break;
        }
    }

}
