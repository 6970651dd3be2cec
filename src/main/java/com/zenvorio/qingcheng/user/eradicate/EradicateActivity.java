/*
 * Lets the user request account withdrawal behind two gates: an agreement checkbox that enables
 * the withdraw button, and a confirmation dialog whose result decides whether the presenter is
 * called. The close icon finishes the screen, and the agreement link opens AgreementActivity on
 * top. Views are looked up in initView and kept in fields so the checkbox callback can toggle the
 * button.
 */
package com.zenvorio.qingcheng.user.eradicate;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.user.eradicate.agreement.AgreementActivity;

import app.base.mvp.BaseActivity;
import app.list.adapter.listener.ClickListener;
import app.account.eradicate.EradicatePresenter;
import app.dialog.ConfirmDialog;
import com.gyf.immersionbar.ImmersionBar;

public class EradicateActivity extends BaseActivity<EradicatePresenter> {
    private CheckBox agreeCheck;
    private TextView eradicateButton;

    /**
     * Keeps the withdraw button's enabled state equal to the checkbox state on every toggle.
     */
    private void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        eradicateButton.setEnabled(b);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, EradicateActivity.class));
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Sets up the system bars before inflating: a transparent status bar with dark icons, bars
        // shown, and a white navigation bar.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).autoDarkModeEnable(true).hideBar(BarHide.FLAG_SHOW_BAR).navigationBarColor(R.color.white).init();
        return inflater.inflate(R.layout.activity_eradicate, null);
    }

    @Override
    public void initView(View parent) {
        findViewById(R.id.image_cancel).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                EradicateActivity.this.finish();
            }
        });
        findViewById(R.id.tv_agreement).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                AgreementActivity.start(EradicateActivity.this);
            }
        });
        this.agreeCheck = (CheckBox) findViewById(R.id.cb_check);
        this.eradicateButton = (TextView) findViewById(R.id.eradicate_btn);
        this.agreeCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            EradicateActivity.this.onCheckedChanged(compoundButton, b);
        });
        // The change listener fires only on later toggles, so the button is synced once here; if
        // the box starts unchecked, the button starts disabled.
        this.eradicateButton.setEnabled(this.agreeCheck.isChecked());
        this.eradicateButton.setOnClickListener(new ClickListener() {
            // Only withdraws the account once the dialog was confirmed
            private void onDialogResult(Boolean confirmed) {
                // The dismiss listener hands over a boxed Boolean; testing for null first avoids
                // an unboxing exception when the dialog closes without a result.
                if (confirmed != null && confirmed) {
                    EradicateActivity.this.presenter.onWithdrawClick();
                }
            }

            @Override
            public void onViewClick(View view) {
                // Nothing is withdrawn on the click itself; the request waits until the dialog is
                // dismissed.
                ConfirmDialog.showWithRight(EradicateActivity.this.getSupportFragmentManager(), EradicateActivity.this.getResources().getString(R.string.str_cancellation), EradicateActivity.this.getResources().getString(R.string.str_cancellation_content), EradicateActivity.this.getResources().getString(R.string.personal_eradicate_dialog_btn)).setDismissListener(aBoolean -> {
                    onDialogResult(aBoolean);
                });
            }
        });
    }
}
