package app.pop.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.MainActivityTest;
import com.zenvorio.qingcheng.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.ad.store.AdKvStore;
import localserver.LocalServer;

/** S7: a new user entering the main screen sees the enter-app pop (site 51), up to the server's daily count. */
@RunWith(RobolectricTestRunner.class)
public class EnterPopAdTest {
    private static final String MENU = "{\"menuList\":[4,3,1,2],\"defaultMenu\":4}";
    private static final String SHOWN = "key_enter_pop_exposed_count";
    private static LocalServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.start();
    }

    @Before
    public void newUser() {
        TestServer.launchedBefore();
        AdKvStore.saveDailyCountForKey(SHOWN, 0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis();
    }

    @Test
    public void theUsersTagsBringThePopWhichShowsUpToTheDailyCount() throws Exception {
        MainActivityTest.start(MENU, new Intent());
        EnterPopAdManager pop = EnterPopAdManager.getInstance();
        // The BI's tag range and the user's tags, which share tag 2.
        pop.setActiveTagRange(Arrays.asList(1, 2));
        pop.setActiveTags(Arrays.asList(2, 5));
        assertTrue(TestServer.await(() -> AdKvStore.getDailyCountForKey(SHOWN) == 1));
        assertTrue(server.requests.contains("/app/pop/getCfg"));
        assertTrue(TestServer.await(() -> server.reports.stream().anyMatch(r -> r.startsWith("/app/notify/v3/show/create")
                && r.contains("\"placeId\":\"ly-insert-51\""))));
        // The stand-in closes the pop at once.
        assertTrue(TestServer.await(() -> !pop.isPopShown()));

        // The server allows two a day: with both used, the next entry shows none.
        AdKvStore.saveDailyCountForKey(SHOWN, 2);
        Robolectric.buildActivity(MainActivity.class).create();
        assertFalse(pop.isPopShown());
        assertEquals(2, AdKvStore.getDailyCountForKey(SHOWN));
    }
}
