package app.popup.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.zenvorio.ad.base.AdManager;
import com.zenvorio.qingcheng.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.popup.permission.PermissionFragment;
import app.sdk.AdSdk;

import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.List;

/** A7: a download ad's permission sheet opens from the player's stream ad, and once, however often its link is tapped. */
@RunWith(RobolectricTestRunner.class)
public class PopupLauncherTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void thePermissionSheetOpensOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // ads show only after the privacy consent, which starts the ad SDK
        AdSdk.init(activity, "");
        YYAdAppInfo app = new YYAdAppInfo("baidu", "本地应用", "本地开发者", "1.0", "com.example.app");
        app.permissionsMap.put("相机", "拍摄照片和视频");
        PopupLauncher.showPermissions(activity, app);
        shadowOf(Looper.getMainLooper()).idle();
        PopupLauncher.showPermissions(activity, app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> PopupLauncher.PERMISSION_STYLE.equals(f.getTag())).count());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(PopupLauncher.PERMISSION_STYLE)
                instanceof PermissionFragment);
    }

    @Test
    public void aSheetWhoseLoadFailsAfterItsActivityStoppedCloses() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        AdSdk.init(activity, "");
        YYAdAppInfo app = new YYAdAppInfo("baidu", "本地应用", "本地开发者", "1.0", "com.example.app");
        app.permissionsMap.put("相机", "拍摄照片和视频");
        PopupLauncher.showPermissions(activity, app);
        shadowOf(Looper.getMainLooper()).idle();
        PermissionFragment sheet = (PermissionFragment) activity.getSupportFragmentManager().findFragmentByTag(PopupLauncher.PERMISSION_STYLE);
        controller.pause().stop();
        sheet.showError(-1, "load failed");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PopupLauncher.PERMISSION_STYLE));
    }

    @Test
    public void aTapOnTheDownloadAdsPermissionLinkInThePlayersStreamOpensTheSheet() throws Exception {
        TestServer.agreed();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout stream = new FrameLayout(activity);
        activity.setContentView(stream);
        // the stream ad (site 204): the seed's first source is a Leyou download ad
        AdManager manager = AdManager.forActivity(activity, 204);
        List<Integer> codes = new ArrayList<>();
        manager.requestAd(null, null).onResult(r -> codes.add(r.code));
        assertTrue(TestServer.await(() -> codes.contains(1)));
        manager.showAd(stream).onResult(r -> codes.add(r.code));
        assertTrue(TestServer.await(() -> codes.contains(2)));
        View permissions = stream.findViewById(R.id.ad_min_theater_permission);
        assertTrue(permissions.isShown());
        permissions.performClick();
        assertTrue(TestServer.await(() ->
                activity.getSupportFragmentManager().findFragmentByTag(PopupLauncher.PERMISSION_STYLE) != null));
    }
}
