package app.popup.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.popup.permission.PermissionFragment;
import app.sdk.AdSdk;

import com.evveza.ad.base.response.app.YYAdAppInfo;

/** A7: a download ad's permission sheet opens once, however often its link is tapped. */
@RunWith(RobolectricTestRunner.class)
public class PopupLauncherTest {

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
}
