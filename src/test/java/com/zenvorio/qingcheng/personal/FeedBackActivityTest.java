package com.zenvorio.qingcheng.personal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.personal.feedback.FeedBackActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** P3: the feedback form needs both fields, and a submit reaches the server, which then lists it. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void bothFieldsRequiredThenSubmitReachesServer() throws Exception {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        assertFalse(activity.commitButton.isEnabled());
        activity.contentEdit.setText("播放卡顿");
        assertFalse(activity.commitButton.isEnabled());
        activity.informationEdit.setText("   ");
        assertFalse(activity.commitButton.isEnabled());
        activity.informationEdit.setText("13800000000");
        assertTrue(activity.commitButton.isEnabled());

        activity.commitButton.performClick();
        assertTrue(TestServer.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
        String listed = new String(new URL(TestServer.start().url() + "/api/app/feedback/query?page=1&psize=20")
                .openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(listed, listed.contains("播放卡顿"));
    }
}
