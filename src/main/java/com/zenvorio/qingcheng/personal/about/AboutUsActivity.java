/*
 * About screen built on the MVP BaseActivity with AboutUsPresenter. createView styles the system
 * bars and inflates the layout, and initView fills in the version and user id and wires the rows.
 * Each legal row opens PrivacyCusWebActivity on a bundled asset page with its own title. The
 * personal-recommendation row opens PersonalRecommendActivity. Three quick taps on the app icon
 * show the channel id in a toast, using two fields as tap state.
 */
package com.zenvorio.qingcheng.personal.about;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.webview.PrivacyCusWebActivity;

import app.util.AppInfo;
import app.base.ToastUtil;
import app.base.mvp.BaseActivity;
import app.list.adapter.listener.ClickListener;
import app.main.ChannelUtil;
import app.personal.about.AboutUsPresenter;
import app.data.conf.UserInfo2;
import app.service.ServiceLocator;
import com.gyf.immersionbar.ImmersionBar;

public class AboutUsActivity extends BaseActivity< AboutUsPresenter >
{
    @Override
    public void initView( View v )
    {

        v.findViewById( R.id.image_cancel ).setOnClickListener( this::onCloseClick );

        TextView about_version = v.findViewById( R.id.about_version );
        // The version name is passed as the format argument of the str_app_ver string resource.
        about_version.setText( getString( R.string.str_app_ver, AppInfo.getVersionName( this ) ) );

        TextView about_user_id = v.findViewById( R.id.about_user_id );
        // Reads the user id from the UserInfo2 registered with ServiceLocator, with no null check
        // on the lookup.
        about_user_id.setText( ServiceLocator.INSTANCE.get( UserInfo2.class ).getUserId() );

        v.findViewById( R.id.fl_privacy ).setOnClickListener( new ClickListener()
        {
            @Override
            public void onViewClick(final View v) {
                // Only the privacy row uses launchWithAction, which adds a third label argument;
                // the other rows use launch with a URL and title.
                PrivacyCusWebActivity.launchWithAction( AboutUsActivity.this, "file:///android_asset/html/secret.html",
                                         "用户隐私协议", "撤回" );
            }
        } );

        v.findViewById( R.id.fl_user_info ).setOnClickListener( new ClickListener()
        {
            @Override
            public void onViewClick( final View v )
            {
                PrivacyCusWebActivity.launch( AboutUsActivity.this, "file:///android_asset/html/userInfo.html",
                                         "个人信息收集清单" );
            }
        } );

        v.findViewById( R.id.fl_third_info ).setOnClickListener( new ClickListener()
        {
            @Override
            public void onViewClick( final View v )
            {
                PrivacyCusWebActivity.launch( AboutUsActivity.this, "file:///android_asset/html/sdk.html",
                                         "第三方信息共享清单" );
            }
        } );

        v.findViewById( R.id.fl_user_agreement ).setOnClickListener( new ClickListener()
        {
            @Override
            public void onViewClick( final View v )
            {
                PrivacyCusWebActivity.launch( AboutUsActivity.this, "file:///android_asset/html/agree.html",
                                         "用户协议" );
            }
        } );

        v.findViewById( R.id.fl_child_rule ).setOnClickListener( new ClickListener()
        {
            @Override
            public void onViewClick( final View v )
            {
                PrivacyCusWebActivity.launch( AboutUsActivity.this, "file:///android_asset/html/childRules.html",
                                         "儿童个人信息保护规则" );
            }
        } );

        v.findViewById( R.id.fl_personal_recommend ).setOnClickListener( new ClickListener()
        {
            @Override
            public void onViewClick( final View v )
            {
                // Opened as a plain intent with no extras, since that screen reads its state from
                // UserSetting.
                startActivity( new Intent( AboutUsActivity.this, PersonalRecommendActivity.class ) );
            }
        } );

        v.findViewById( R.id.iv_app_icon ).setOnClickListener( this::onAppIconClick );
    }

    @Override
    @SuppressLint( "InflateParams" )
    public View createView( final LayoutInflater inflater )
    {
        // Transparent status bar with dark icons and a white navigation bar, set before the layout
        // is inflated.
        ImmersionBar.with( this ).transparentStatusBar().statusBarDarkFont( true ).autoDarkModeEnable( true ).hideBar( BarHide.FLAG_SHOW_BAR ).navigationBarColor( R.color.white ).init();

        // Inflated with a null root, which is what the InflateParams suppression covers, so no
        // parent layout params apply.
        return inflater.inflate( R.layout.activity_about_us, null );
    }

    private void onCloseClick( View v )
    {
        finish();
    }

    /**
     * Number of taps counted so far; every tap after a gap of 2000 ms or more resets it to 1.
     */
    private int clickCount;
    /**
     * Uptime of the previous tap; its starting value of 0 makes the first tap count as 1.
     */
    private long lastClickTime;

    // 2秒内连续点击3次显示渠道
    private void onAppIconClick( View v )
    {
        // The gap is measured from the previous tap, not the first, so taps at 0, 1500 and 3000 ms
        // give counts 1, 2, 3 and show the toast.
        if ( SystemClock.uptimeMillis() - lastClickTime < 2000 )
            clickCount++;
        else
            clickCount = 1;

        // Exact match, so a fourth or later quick tap shows nothing until a slow tap resets the
        // count.
        if ( clickCount == 3 )
            ToastUtil.show( "channel: " + ChannelUtil.getChannelId() );

        // Updated after the check on every tap; uptimeMillis does not advance during deep sleep.
        lastClickTime = SystemClock.uptimeMillis();
    }
}
