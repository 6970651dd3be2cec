package app.movie.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.personal.Accounts;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.user.login.wechat.WechatLoginActivity;
import com.zenvorio.qingcheng.user.recharge.RechargeActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ad.core.model.AdResult;
import app.data.conf.UnlockConf;
import app.data.conf.UnlockData;
import app.data.conf.UserInfo2;
import app.movie.ui.UnlockAgainDialog;
import app.service.ServiceLocator;
import localserver.LocalServer;

/** H5: a locked episode shows the unlock panel; an ad, coins or VIP unlock it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPresenterTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @After
    public void close() {
        VideoPlayFragmentTest.closePage();
    }

    /**
     * The ad button plays a site-202 reward video through the ad layer (the stand-in rewards it) and the episode
     * unlocks; below the day's unlock count the reward offers one more ad, which unlocks the next episode.
     */
    @Test
    public void adUnlocksEpisodeAndOffersOneMore() throws Exception {
        LocalServer server = TestServer.start();
        // The server's unlock settings: the again-dialog is offered until the third unlock of the day.
        ServiceLocator.INSTANCE.get(UnlockData.class).setUnlockTimes(3);
        ServiceLocator.INSTANCE.get(UnlockConf.class).setUnlockCount(0);
        VideoPlayFragment page = lockedPage(1000, 1005);
        View item = holder(page, 4);
        assertEquals("看广告解锁本集", ((TextView) item.findViewById(R.id.text_unlock_ad)).getText().toString());
        int saves = count(server, SAVE);
        item.findViewById(R.id.ll_unlock_ad).performClick();
        assertTrue(TestServer.await(() -> count(server, SAVE) == saves + 1
                && dialog(page) != null && dialog(page).againText != null));
        assertEquals(View.GONE, holder(page, 4).findViewById(R.id.ll_unlock).getVisibility());
        assertEquals(View.GONE, page.loadingContainer.getVisibility());
        assertEquals("再看1个广告解锁下一集", dialog(page).againText.getText().toString());
        // One ad, one save: no other ad is shown or reported meanwhile.
        watch();
        assertEquals(saves + 1, count(server, SAVE));
        UnlockAgainDialog first = dialog(page);
        first.againText.performClick();
        assertTrue(TestServer.await(() -> count(server, SAVE) == saves + 2
                && ((MovieItem) page.presenter.getItems().get(5)).getVideoItem().getIsFee() == 3
                && dialog(page) != first && dialog(page) != null && dialog(page).againText != null));
        // The user closes the next offer: the unlocked episode plays, and nothing more is sent.
        dialog(page).againText.getRootView().findViewById(R.id.image_cancel).performClick();
        assertTrue(TestServer.await(() -> page.player.isCurrent("1005") && page.player.getPlayerState().value == 3));
        watch();
        assertEquals(saves + 2, count(server, SAVE));
    }

    /** With no ad to show (AdManager's answer 6) the episode unlocks all the same. */
    @Test
    public void noAdToShowStillUnlocks() throws Exception {
        LocalServer server = TestServer.start();
        VideoPlayFragment page = lockedPage(4000, 4003);
        int saves = count(server, SAVE);
        page.presenter.handleAdState(new AdResult(6), 2);
        assertTrue(TestServer.await(() -> count(server, SAVE) == saves + 1
                && ((MovieItem) page.presenter.getItems().get(2)).getVideoItem().getIsFee() == 3));
    }

    @Test
    public void coinsPayForTheEpisode() throws Exception {
        LocalServer server = TestServer.start();
        VideoPlayFragment page = lockedPage(2000, 2004);
        // No coins yet: the coin button opens the recharge page on the coin tab (after sign-in).
        holder(page, 3).findViewById(R.id.ll_unlock_money).performClick();
        assertEquals(1, rechargeTab(page));

        // The user buys 3000 coins (the test pays the order), and the app learns the new balance.
        String order = Accounts.send("/app/user/recharge/coin", "productId=11&payType=1");
        String orderId = order.replaceAll(".*\"orderId\":\"([^\"]+)\".*", "$1");
        server.markPaid(orderId);
        ServiceLocator.INSTANCE.get(UserInfo2.class).setAmount(3000);
        holder(page, 3).findViewById(R.id.ll_unlock_money).performClick();
        assertTrue(TestServer.await(() -> ServiceLocator.INSTANCE.get(UserInfo2.class).getAmount() == 2970));
        assertTrue(TestServer.await(() -> holder(page, 3).findViewById(R.id.ll_unlock).getVisibility() == View.GONE));
    }

    /** The server refuses the coins the app counted (its account has none) after the loading showed: the loading goes. */
    @Test
    public void aRefusedPaymentTakesTheLoadingAway() throws Exception {
        LocalServer server = TestServer.start();
        Accounts.anonymous();
        VideoPlayFragment page = lockedPage(5000, 5004);
        ServiceLocator.INSTANCE.get(UserInfo2.class).setAmount(3000);
        synchronized (server) {
            holder(page, 3).findViewById(R.id.ll_unlock_money).performClick();
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            assertEquals(View.VISIBLE, page.loadingContainer.getVisibility());
        }
        assertTrue(TestServer.await(() -> page.loadingContainer.getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, holder(page, 3).findViewById(R.id.ll_unlock).getVisibility());
    }

    @Test
    public void vipOpensTheVipPage() throws Exception {
        VideoPlayFragment page = lockedPage(3000, 3004);
        holder(page, 3).findViewById(R.id.ll_unlock_vip).performClick();
        assertEquals(0, rechargeTab(page));
    }

    /** Two seconds of the page's clock and of the server's time (an episode lasts three). */
    private static void watch() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The series page opened on a locked episode, its unlock panel up. */
    private static VideoPlayFragment lockedPage(int movieId, int episodeId) throws Exception {
        MultiVideoActivity activity = VideoPlayFragmentTest.open(movieId, episodeId);
        VideoPlayFragment page = VideoPlayFragmentTest.page(activity);
        int position = episodeId - movieId - 1;
        assertTrue(TestServer.await(() -> page.presenter.getCurPosition() == position
                && page.recyclerView.findViewHolderForAdapterPosition(position) != null));
        assertEquals(View.VISIBLE, holder(page, position).findViewById(R.id.ll_unlock).getVisibility());
        assertFalse(page.player.isCurrent(String.valueOf(episodeId)));
        return page;
    }

    /** The recharge tab the page asked for; a user not signed in goes through WeChat sign-in first. */
    private static int rechargeTab(VideoPlayFragment page) {
        Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(WechatLoginActivity.class.getName(), next.getComponent().getClassName());
        Intent recharge = next.getParcelableExtra("action");
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        return recharge.getIntExtra("go_type", -1);
    }

    private static View holder(VideoPlayFragment page, int position) {
        return page.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static UnlockAgainDialog dialog(VideoPlayFragment page) {
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof UnlockAgainDialog) return (UnlockAgainDialog) f;
        }
        return null;
    }

    private static final String SAVE = "/goway/gozili/app/user/asset/saveMovieMulti";

    private static int count(LocalServer server, String path) {
        int n = 0;
        for (String p : server.requests) if (p.equals(path)) n++;
        return n;
    }
}
