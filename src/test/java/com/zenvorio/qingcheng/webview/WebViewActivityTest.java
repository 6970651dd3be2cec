package com.zenvorio.qingcheng.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** S10: a web page with its title, loading cover and the action's top bar. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /** Opens the page as the app's callers do and returns the shown screen. */
    private static WebViewActivity open(String url, String action, String title) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.start(host, url, action, title, "mine");
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** What the WebView engine reports when the page has loaded. */
    private static void pageFinished(WebViewActivity page) {
        CustomWebView web = page.webViewGroup.getWebView();
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
    }

    private static void elapse(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void showsThePageWithItsTitleAndDropsTheCoverWhenLoaded() {
        WebViewActivity page = open("https://act.example/h5/privacy.html", WebViewActivity.SECRET, "隐私政策");
        assertEquals("https://act.example/h5/privacy.html", page.webViewGroup.getUrl());
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.top_bar_title)).getText().toString());
        View cover = page.findViewById(R.id.loading_root);
        assertEquals(View.VISIBLE, cover.getVisibility());

        elapse(600);
        pageFinished(page);
        assertEquals(View.GONE, cover.getVisibility());
    }

    @Test
    public void coverStaysAtLeastHalfASecond() {
        WebViewActivity page = open("https://act.example/h5/task.html", WebViewActivity.TASK_CENTER, "任务");
        View cover = page.findViewById(R.id.loading_root);
        elapse(100);
        pageFinished(page);
        assertEquals(View.VISIBLE, cover.getVisibility());
        elapse(400);
        assertEquals(View.GONE, cover.getVisibility());
    }

    @Test
    public void closedActionOffersTheCloseButton() {
        WebViewActivity page = open("https://act.example/h5/game.html", WebViewActivity.CLOSED, "游戏");
        View close = page.findViewById(R.id.top_bar_close_button);
        assertEquals(View.VISIBLE, close.getVisibility());
        // Only the privacy page shows the given title.
        assertEquals("", ((TextView) page.findViewById(R.id.top_bar_title)).getText().toString());
        close.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void fullScreenPageHidesTheTopBar() {
        WebViewActivity page = open("https://act.example/h5/raffle.html?YYFullScreen=1", WebViewActivity.RAFFLE, "抽奖");
        assertEquals(View.GONE, page.findViewById(R.id.rl_top_main).getVisibility());
    }

    @Test
    public void noUrlClosesTheScreen() {
        assertTrue(open(null, WebViewActivity.SECRET, "隐私政策").isFinishing());
    }
}
