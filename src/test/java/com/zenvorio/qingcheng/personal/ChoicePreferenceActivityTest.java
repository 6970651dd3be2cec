package com.zenvorio.qingcheng.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.personal.preference.ChoicePreferenceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** P5: tags load, taps toggle them, and save sends the chosen ids; the page shows them chosen next time. */
@RunWith(RobolectricTestRunner.class)
public class ChoicePreferenceActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void toggleAndSave() throws Exception {
        Accounts.login("13900000050");
        ChoicePreferenceActivity activity = Robolectric.buildActivity(ChoicePreferenceActivity.class).setup().get();
        assertTrue(TestServer.await(() -> activity.recyclerView.getChildCount() == 6));
        activity.recyclerView.getChildAt(0).performClick();
        activity.recyclerView.getChildAt(2).performClick();
        activity.recyclerView.getChildAt(2).performClick();
        activity.recyclerView.getChildAt(4).performClick();
        TestServer.await(() -> true);
        assertTrue(activity.recyclerView.getChildAt(0).isSelected());
        assertFalse(activity.recyclerView.getChildAt(2).isSelected());
        activity.confirmButton.performClick();
        assertTrue(TestServer.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(activity.isFinishing());
        assertEquals("1,5", Accounts.post("/api/app/user/prefer/getList", "").getAsJsonObject().get("tagIds").getAsString());

        ChoicePreferenceActivity again = Robolectric.buildActivity(ChoicePreferenceActivity.class).setup().get();
        assertTrue(TestServer.await(() -> again.recyclerView.getChildCount() == 6));
        assertTrue(again.recyclerView.getChildAt(4).isSelected());
        assertEquals("战神", ((TextView) again.recyclerView.getChildAt(4)).getText().toString());
    }
    @Test
    public void offlineSaveSendsNothing() throws Exception {
        Accounts.login("13900000051");
        ChoicePreferenceActivity activity = Robolectric.buildActivity(ChoicePreferenceActivity.class).setup().get();
        assertTrue(TestServer.await(() -> activity.recyclerView.getChildCount() == 6));
        activity.recyclerView.getChildAt(1).performClick();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.confirmButton.performClick();
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("", Accounts.post("/api/app/user/prefer/getList", "").getAsJsonObject().get("tagIds").getAsString());
    }
}
