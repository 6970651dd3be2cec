package com.evveza.ad.reader.activity;

import app.splash2.AdSplashActivity;

/**
 * The ad library's hot splash screen. AdSplashActivity, the hook and the activity trackers know it
 * by this name; when its ad is done it closes, which uncovers the screen the user returned to.
 */
public class YYAdHotSplashActivity extends AdSplashActivity {

    @Override
    public void onAdFinished() {
        closeActivity();
    }
}
