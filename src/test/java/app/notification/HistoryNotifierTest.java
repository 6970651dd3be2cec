package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.ListUi;
import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.notification.HistoryNotificationActivity;
import com.zenvorio.qingcheng.splash.SplashActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.cache.ConcurrentCache;
import app.main.AppLifecycleTracker;

/** W5: leaving the app posts the newest history as a notification; its tap plays it, its close button removes it. */
@RunWith(RobolectricTestRunner.class)
public class HistoryNotifierTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void newestHistory() throws InterruptedException {
        HistoryBean b = new HistoryBean();
        b.movieId = 3000;
        b.movieName = "战神归来";
        b.current = 3004;
        b.lastTime = System.currentTimeMillis();
        b.cpId = 1;
        b.image = "";
        ListUi.offMain(() -> AppDatabase.getInstance().historyDao().insert(b));
        // activities that other tests left started do not count for this app start
        AppLifecycleTracker.startedActivityCount = 0;
    }

    @Test
    public void leavingTheAppPostsTheNotificationThatPlaysAndCloses() throws Exception {
        ActivityController<MainActivity> main = ListUi.mainController(3);
        main.pause().stop();
        assertTrue(ListUi.await(() -> shadowOf(manager).size() > 0));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("战神归来", ((TextView) shown.findViewById(R.id.tv_movie_name)).getText().toString());
        assertEquals("观看至第4集", ((TextView) shown.findViewById(R.id.tv_movie_index)).getText().toString());

        // the tap: the main screen is up, so the episode plays at once
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        HistoryNotificationActivity tapped = Robolectric.buildActivity(HistoryNotificationActivity.class, tap).setup().get();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(MultiVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(3000, play.getIntExtra("movie_id", 0));
        assertEquals(3004, play.getIntExtra("playId", 0));
        assertTrue(tapped.isFinishing());

        // the close button's broadcast reaches the receiver, which removes the notification
        shown.findViewById(R.id.iv_notifi_close).performClick();
        assertTrue(ListUi.await(() -> shadowOf(manager).size() == 0));
    }

    @Test
    public void aTapBeforeTheMainScreenGoesThroughTheSplash() {
        ConcurrentCache.putByKey("isMainHasStart", false);
        Intent tap = new Intent(app, HistoryNotificationActivity.class)
                .putExtra("hn_movie_id", 3000).putExtra("hn_episode_id", 3004).putExtra("hn_cp", 1);
        Robolectric.buildActivity(HistoryNotificationActivity.class, tap).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3004, next.getIntExtra("hn_episode_id", 0));
    }
}
