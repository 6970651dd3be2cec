/*
 * Shows the personalised-recommendation text and a toggle whose selected state mirrors the
 * personal-rec flag in UserSetting. onCreate reads the stored flag into the button, and each tap
 * flips the button and writes the new value back.
 */
package com.zenvorio.qingcheng.personal.about;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.qingcheng.R;

import app.base.util.BaseActivity;
import app.list.adapter.listener.ClickListener;
import app.data.conf.UserSetting;
import app.service.ServiceLocator;
import com.gyf.immersionbar.ImmersionBar;

public class PersonalRecommendActivity  extends BaseActivity {
    @Override
    public void onCreate( @Nullable final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        ImmersionBar.with( this ).statusBarColor( R.color.white ).statusBarDarkFont( true ).autoDarkModeEnable( true ).hideBar( BarHide.FLAG_SHOW_BAR ).navigationBarColor( R.color.white ).init();
        setContentView(R.layout.activity_personal_recommend);
        TextView tv_content = findViewById(R.id.tv_content);
        tv_content.setText(getResources().getString(R.string.personal_recommend_content));
        findViewById( R.id.image_cancel ).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                PersonalRecommendActivity.this.finish();
            }
        });
        ImageView iv_btn=  findViewById(R.id.iv_btn);
        iv_btn.setOnClickListener(new ClickListener(){
            @Override
            public void onViewClick(View v) {
               // The new value comes from the view's state, not the setting, so view and setting
               // stay in step only because the initial state is loaded from UserSetting.
               boolean selected =  iv_btn.isSelected();
               iv_btn.setSelected(!selected);
                ServiceLocator.INSTANCE.get( UserSetting.class ).setPersonalRec( !selected );
            }
        });
        //判断用户状态
        boolean isSelecedd = ServiceLocator.INSTANCE.get( UserSetting.class ).isPersonalRec();
        // Applied after the listener is set; without it the button would start unselected whatever
        // the stored flag says.
        iv_btn.setSelected(isSelecedd);

    }
}
