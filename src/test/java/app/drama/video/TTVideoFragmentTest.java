package app.drama.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.zenvorio.qingcheng.QCApplication;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.bean.TTDPDrama;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.movie.select.VideoPlayFragmentTest;
import app.movie.ui.AddFollowDialog;
import localserver.LocalServer;

/** H9: the drama SDK's detail page: episodes from the SDK's drama, a history row, follow and like. */
@RunWith(RobolectricTestRunner.class)
public class TTVideoFragmentTest {
    private ActivityController<MultiVideoActivity> opened;

    @After
    public void close() {
        if (opened != null) opened.pause().stop().destroy();
    }

    @Test
    public void dramaPageLoadsEpisodesFollowsAndLikes() throws Exception {
        LocalServer server = TestServer.start();
        DPDrama drama = drama(7);
        // As MultiVideoActivity.launchWithDrama does from the draw feed.
        Intent intent = new Intent();
        intent.putExtra("dpDrama", TTDPDrama.copy(drama));
        intent.putExtra("pageFrom", 0);
        intent.putExtra("movie_id", (int) drama.id);
        TTVideoFragment page = open(intent);
        assertTrue(TestServer.await(() -> page.presenter.getItems().size() == drama.total));
        assertTrue(TestServer.await(() -> VideoPlayFragmentTest.history(7) != null));
        assertEquals(8, VideoPlayFragmentTest.history(7).getCurrent());

        // The page's own follow-info answer is in before the user taps follow.
        assertTrue(TestServer.await(() -> page.followCountText.getText().length() > 0));
        int sent = server.requests.size();
        page.followIcon.performClick();
        assertTrue(TestServer.await(() -> sent(server, sent, "/gateway/gozili/app/shelf/save")));
        assertTrue(TestServer.await(() -> page.followIcon.isSelected()));
        page.likeIcon.performClick();
        assertTrue(TestServer.await(() -> sent(server, sent, "/gateway/gozili/app/movie/like")));
    }

    /** The fifth of the drama's 20 episodes is the last free one: the sixth waits for an unlock. */
    @Test
    public void lockedEpisodeUnlocksByRewardAd() throws Exception {
        LocalServer server = TestServer.start();
        ((QCApplication) RuntimeEnvironment.getApplication()).loadAppConfig().execute();
        DPDrama drama = drama(8);
        TTVideoFragment page = open(new Intent().putExtra("dpDrama", TTDPDrama.copy(drama)).putExtra("movie_id", 8));
        assertTrue(TestServer.await(() -> page.presenter.getItems().size() == drama.total));
        page.dramaWidget.setCurrentDramaIndex(6);
        assertEquals(View.VISIBLE, page.unlockLayout.getVisibility());
        int sent = server.requests.size();
        page.unlockAdLayout.performClick();
        assertTrue(VideoPlayFragmentTest.play(() -> sent(server, sent, "/app/user/asset/saveThirdMovie")
                && page.unlockLayout.getVisibility() != View.VISIBLE));
        assertTrue(page.presenter.isItemFree(5));
    }

    /** Leaving after more than 10 s watched without following asks to follow; agreeing follows and closes. */
    @Test
    public void backAfterWatchingOffersFollow() throws Exception {
        LocalServer server = TestServer.start();
        DPDrama drama = drama(9);
        TTVideoFragment page = open(new Intent().putExtra("dpDrama", TTDPDrama.copy(drama)).putExtra("movie_id", 9));
        assertTrue(VideoPlayFragmentTest.play(() -> page.presenter.getPlayData().getPlayTimeForPage() > 10));
        int sent = server.requests.size();
        opened.get().onBackPressed();
        assertTrue(TestServer.await(() -> page.getChildFragmentManager()
                .findFragmentByTag(AddFollowDialog.class.getName()) != null));
        AddFollowDialog dialog = (AddFollowDialog) page.getChildFragmentManager()
                .findFragmentByTag(AddFollowDialog.class.getName());
        dialog.getDialog().findViewById(R.id.text_agree).performClick();
        assertTrue(TestServer.await(() -> opened.get().isFinishing()));
        assertTrue(sent(server, sent, "/gateway/gozili/app/shelf/save"));
    }

    private TTVideoFragment open(Intent intent) throws Exception {
        opened = Robolectric.buildActivity(MultiVideoActivity.class, intent).setup();
        return VideoPlayFragmentTest.page(opened.get(), TTVideoFragment.class);
    }

    /** A drama as the drama SDK describes it, after the user agreed to the privacy terms at an earlier start. */
    private static DPDrama drama(long id) {
        TestServer.agreed();
        List<DPDrama> found = new ArrayList<>();
        DPSdk.factory().requestDrama(Collections.singletonList(id), new IDPWidgetFactory.DramaCallback() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onSuccess(List<? extends DPDrama> list, Map<String, Object> map) {
                found.addAll(list);
            }
        });
        return found.get(0);
    }

    private static boolean sent(LocalServer server, int from, String path) {
        return server.requests.subList(from, server.requests.size()).contains(path);
    }
}
