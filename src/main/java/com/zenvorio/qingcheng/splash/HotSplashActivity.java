/*
 * Shows a splash ad over the running app and closes itself when the ad flow ends. onCreate arms a
 * 5-second fallback timer in delay, then requests an ad into a full-screen container and acts on
 * the result code. Code 2 replaces the timer with one based on getSplashAdPrice, 65535 defers
 * closing to the next onResume, and codes of 3 or more close the screen. needJump and isResume are
 * shared between the ad callbacks and the lifecycle methods, so a close that arrives while the
 * activity is paused waits until it is resumed.
 */
package com.zenvorio.qingcheng.splash;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import ad.core.AdViewHelper;
import ad.core.model.AdRequest;
import ad.core.model.AdResult;
import app.base.util.BaseActivity;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.ValueConsumer;
import app.coroutine.promise.VoidTask;
import com.gyf.immersionbar.BarHide;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.ad.base.AdManager;
import com.zenvorio.qingcheng.R;
import com.gyf.immersionbar.ImmersionBar;
import app.lib.coroutine.flow.AdFlowFactory;

@Keep
public class HotSplashActivity extends BaseActivity {


    /**
     * Set when the screen should close but is not in front; onResume then finishes it.
     */
    private boolean needJump = false;
    private boolean isResume = false;

    public FrameLayout adContainer;

    public AdFlow<Void> delay;




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .autoDarkModeEnable(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .navigationBarColor(R.color.color_splash_background)
                .init();
        setContentView(R.layout.activity_splash);

        AdManager adManager = AdManager.forActivity(this,201);

        // Inserted at index 0, so the ad fills splash_container and sits behind any other children
        // of that container.
        adContainer = AdViewHelper.createContainer(this);

        // Fallback that finishes after 5000 ms even if no result arrives; unlike the later timer,
        // it does not check isShow first.
        delay = AdFlowFactory.from(new VoidTask()).delay(5000L).subscribe(new ValueConsumer<Void>() {
            @Override
            public void accept(Void unused) {
                overridePendingTransition(0, 0);
                finish();
            }
        }).start(Dispatcher.MAIN);

        FrameLayout layout = findViewById(R.id.splash_container);
        layout.addView(adContainer, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        adManager.requestAd(adContainer, new AdRequest(0,0)).observe(Dispatcher.MAIN, new ValueConsumer<AdResult>() {
            @Override
            public void accept(AdResult result) {
                switch (result.code) {
                    case 2 : {

                        if (delay != null) {
                            delay.cancel();
                        }
                        // Cancels the 5-second fallback and waits the getSplashAdPrice value in
                        // seconds instead (for example, 3 gives 3000 ms). It then closes the
                        // screen, or sets needJump if the activity is paused.
                        delay = AdFlowFactory.from(new VoidTask()).delay(adManager.getSplashAdPrice() * 1000L).subscribe(new ValueConsumer<Void>() {
                            @Override
                            public void accept(Void unused) {
                                if (isShow()) {
                                    overridePendingTransition(0, 0);
                                    finish();
                                } else{
                                    needJump = true;
                                }
                            }
                        }).start(Dispatcher.MAIN);

                        break;
                    }
                    // Only flags the close; the pending timer keeps running and may still finish
                    // the activity first.
                    case 65535: {
                        needJump = true;
                        break;
                    }
                    default: {
                        // Codes below 3 other than 2, such as 0 or 1, are ignored and leave the
                        // current timer in charge.
                        if(result.code >= 3){
                            // Code 6 closes after 600 ms and skips the zero-duration transition
                            // override used on the other paths.
                            if (result.code == 6){
                                AdFlowFactory.postDelayed(Dispatcher.MAIN, new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 600);
                            }else {
                                overridePendingTransition(0, 0);
                                finish();
                            }

                        }
                    }
                }
            }
        });



    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so the user cannot leave before the ad flow ends.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Cancels and drops the pending timer no matter which path triggered the finish.
     */
    @Override
    public void finish() {
        super.finish();
        if (delay != null) {
            delay.cancel();
            delay = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        if (needJump) {
            overridePendingTransition(0, 0);
            finish();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }


    public boolean isShow() {
        return isResume;
    }
}
