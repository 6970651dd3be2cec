package com.zenvorio.qingcheng.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.personal.feedback.FeedBackActivity;
import com.zenvorio.qingcheng.personal.feedback.history.FeedBackHistoryActivity;
import com.zenvorio.qingcheng.personal.feedback.historydetail.FeedBackHistoryDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.event.ClearEvent;

/** P4: the feedback history lists the user's entries, a row opens its detail, and a new entry reloads it. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackHistoryActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void listOpensDetail() throws Exception {
        Accounts.login("13900000040");
        Accounts.post("/api/app/feedback/summit", "problem=" + "无法缓存" + "&contact=qq");
        FeedBackHistoryActivity activity = Robolectric.buildActivity(FeedBackHistoryActivity.class).setup().get();
        assertTrue(TestServer.await(() -> activity.recyclerView.getChildCount() > 0));
        View row = activity.recyclerView.getChildAt(0);
        assertEquals("无法缓存", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        assertEquals("待回复", ((TextView) row.findViewById(R.id.item_state)).getText().toString());
        assertEquals("继续反馈", activity.historyText.getText().toString());

        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        FeedBackHistoryDetailActivity page = Robolectric.buildActivity(FeedBackHistoryDetailActivity.class, detail).setup().get();
        assertEquals("无法缓存", page.userText.getText().toString());
        assertEquals(View.GONE, page.serviceRoot.getVisibility());

        activity.feedbackButton.performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Accounts.post("/api/app/feedback/summit", "problem=" + "没有声音" + "&contact=qq");
        EventBus.getDefault().post(new ClearEvent());
        assertTrue(TestServer.await(() -> activity.presenter.getItems().size() == 2));
    }
    @Test
    public void emptyHistoryPromptsFirstFeedback() throws Exception {
        Accounts.login("13900000041");
        FeedBackHistoryActivity activity = Robolectric.buildActivity(FeedBackHistoryActivity.class).setup().get();
        assertTrue(TestServer.await(() -> activity.defaultPageView.getVisibility() == View.VISIBLE));
        assertEquals("我要反馈", activity.historyText.getText().toString());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
    }

    @Test
    public void fullPageLoadsTheNextOnScroll() throws Exception {
        Accounts.login("13900000042");
        for (int i = 21; i > 0; i--) Accounts.post("/api/app/feedback/summit", "problem=问题" + i + "&contact=qq");
        FeedBackHistoryActivity activity = Robolectric.buildActivity(FeedBackHistoryActivity.class).setup().get();
        assertTrue(TestServer.await(() -> activity.presenter.getItems().size() == 20));
        assertTrue(activity.presenter.hasMore());
        activity.recyclerView.scrollToPosition(19);
        assertTrue(TestServer.await(() -> activity.presenter.getItems().size() == 21));
        assertFalse(activity.presenter.hasMore());
        assertEquals("问题21", activity.presenter.getItems().get(20).problem);
    }
}
