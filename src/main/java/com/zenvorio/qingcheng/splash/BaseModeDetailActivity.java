/*
 * Shows a detail screen for the basic mode with an HTML-formatted explanation, a switch image and
 * a back button. Tapping the switch once marks it selected and opens a one-button dialog. When
 * that dialog is dismissed, _restartApp stores run mode 2 and relaunches SplashActivity in a fresh
 * task, and SplashActivity routes run modes 2 and 3 to VideoActivity.
 */
package com.zenvorio.qingcheng.splash;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import app.base.util.BaseActivity;
import app.list.adapter.listener.ClickListener;
import app.data.conf.UserSetting;
import app.dialog.OneButtonDialog;
import com.zenvorio.qingcheng.R;
import app.service.ServiceLocator;

public class BaseModeDetailActivity extends BaseActivity {



    /**
     * Must run after setContentView in onCreate, because every findViewById here reads the
     * act_base_mode_detail layout.
     */
    private void setupViews(){
        /// 设置标题
        TextView topBarTitle = findViewById(R.id.top_bar_title);
        topBarTitle.setText("关于基本功能模式");

        /// 设置内容
        TextView tvTipsContent = findViewById(R.id.tv_tips_content);
        Spanned content = HtmlCompat.fromHtml(getResources().getString(R.string.base_mode_detail_content), HtmlCompat.FROM_HTML_MODE_LEGACY);
        tvTipsContent.setText(content);

        ImageView baseModeBtn = findViewById(R.id.iv_base_mode_btn);
        // Starts unselected, so only the first tap opens the dialog; later taps see the selected
        // state and do nothing.
        baseModeBtn.setSelected(false);
        baseModeBtn.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(final View view) {
                if (!baseModeBtn.isSelected()){
                    baseModeBtn.setSelected(true);
                   OneButtonDialog.open(getSupportFragmentManager(),"温馨提示","已切换为基本功能模式，请您重新启动应用","我知道了").setDismissListener(result -> _restartApp());
                }
                // 弹窗然后重新启动app


            }
        });

        findViewById(R.id.top_bar_l_button).setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                finish();
            }
        });
    }

    /**
     * Run mode 2 is saved before the restart so that SplashActivity reads it in initView;
     * CLEAR_TASK together with NEW_TASK removes every activity in the task and leaves the splash
     * screen as the new root.
     */
    private void _restartApp(){
        ServiceLocator.INSTANCE.get(UserSetting.class).setRunMode(2);
        Intent intent = new Intent(this ,SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_base_mode_detail);
        setupViews();
    }

}
