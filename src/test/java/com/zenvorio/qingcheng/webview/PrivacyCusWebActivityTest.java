package com.zenvorio.qingcheng.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.splash.SplashActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;

import app.core.main.widget.LinkClickableSpan;
import app.data.conf.UserSetting;
import app.service.ServiceLocator;

/** S10: the policy pages open from the agreement links, from the app's assets. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyCusWebActivityTest {
    private static final String ASSETS = "file:///android_asset/";

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @After
    public void freshInstall() {
        TestServer.freshInstall();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The top bar: back, title and the action when there is one. */
    private static ViewGroup bar(PrivacyCusWebActivity page) {
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) root.getChildAt(0);
    }

    @Test
    public void consentLinkOpensThePrivacyPolicyPage() {
        TestServer.freshInstall();
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper();
        Dialog consent = ShadowDialog.getLatestDialog();
        // Title, text with the links, then the two buttons.
        ViewGroup body = (ViewGroup) consent.getWindow().getDecorView().findViewWithTag("positive").getParent();
        TextView text = (TextView) body.getChildAt(1);
        Spanned content = (Spanned) text.getText();
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        ClickableSpan privacy = links[links.length - 1];
        assertEquals("《隐私政策》", content.subSequence(content.getSpanStart(privacy), content.getSpanEnd(privacy)).toString());
        privacy.onClick(text);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PrivacyCusWebActivity page = Robolectric.buildActivity(PrivacyCusWebActivity.class, intent).setup().get();
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        assertEquals(ASSETS + "html/secret.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("隐私政策", ((TextView) bar(page).getChildAt(1)).getText().toString());
    }

    @Test
    public void withdrawingTheConsentClosesTheApp() {
        ServiceLocator.INSTANCE.get(UserSetting.class).setPrivacyAgreement(true);
        Application app = RuntimeEnvironment.getApplication();
        PrivacyCusWebActivity.launchWithAction(app, ASSETS + "html/secret.html", "用户隐私协议", "撤回");
        PrivacyCusWebActivity page = Robolectric.buildActivity(PrivacyCusWebActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View withdraw = bar(page).getChildAt(2);
        assertEquals("撤回", ((TextView) withdraw).getText().toString());
        withdraw.performClick();
        assertFalse(ServiceLocator.INSTANCE.get(UserSetting.class).isPrivacyAgreement());
        assertTrue(page.isFinishing());
    }

    @Test
    public void everyLinkedAgreementIsInTheAssets() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int type : new int[]{1, 3, 5, 8, 9}) {
            new LinkClickableSpan(type, app).onClick(new View(app));
            String url = shadowOf(app).getNextStartedActivity().getStringExtra("url");
            try (InputStream page = app.getAssets().open(url.substring(ASSETS.length()))) {
                assertTrue(url, page.read() > 0);
            }
        }
    }
}
