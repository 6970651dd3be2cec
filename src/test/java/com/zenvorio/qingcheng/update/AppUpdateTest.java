package com.zenvorio.qingcheng.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.MainActivityTest;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.config.AppConfigData;
import app.request.AppUpdateDialog;
import app.service.ServiceLocator;
import localserver.LocalServer;

/** S6: the update the server offers is shown at start; its button opens the browser or downloads the APK. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private static LocalServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.start();
    }

    @Before
    public void agreed() {
        TestServer.launchedBefore();
    }

    @After
    public void noUpdate() {
        server.setUpdate(null);
        ServiceLocator.INSTANCE.put(AppConfigData.class, null);
    }

    private static void offered(int webDownload) throws Exception {
        server.setUpdate(Map.of("webDownload", webDownload, "url", "https://api.example/app/pkg/qingcheng.apk", "force", false,
                "list", List.of(Map.of("name", "修复播放卡顿"), Map.of("name", "新增剧场"))));
        MainActivity main = MainActivityTest.start("{\"menuList\":[4,3,1,2],\"defaultMenu\":4}", new Intent());
        AppUpdateDialog[] dialog = new AppUpdateDialog[1];
        TestServer.await(() -> (dialog[0] = (AppUpdateDialog) main.getSupportFragmentManager()
                .findFragmentByTag(AppUpdateDialog.class.getName())) != null && dialog[0].getDialog() != null);
        assertNotNull("no update dialog", dialog[0]);
        TextView lines = dialog[0].getDialog().findViewById(R.id.text_upload);
        assertEquals("修复播放卡顿\n新增剧场", lines.getText().toString());
        dialog[0].getDialog().findViewById(R.id.text_upload_now).performClick();
    }

    @Test
    public void aForcedUpdateStaysOnBack() throws Exception {
        server.setUpdate(Map.of("webDownload", 1, "url", "https://api.example/app/pkg/qingcheng.apk", "force", true,
                "list", List.of(Map.of("name", "修复播放卡顿"))));
        MainActivity main = MainActivityTest.start("{\"menuList\":[4,3,1,2],\"defaultMenu\":4}", new Intent());
        AppUpdateDialog[] dialog = new AppUpdateDialog[1];
        assertTrue("no update dialog", TestServer.await(() -> (dialog[0] = (AppUpdateDialog) main.getSupportFragmentManager()
                .findFragmentByTag(AppUpdateDialog.class.getName())) != null && dialog[0].getDialog() != null));
        dialog[0].getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog[0].getDialog() != null && dialog[0].getDialog().isShowing());
    }

    @Test
    public void webDownloadOpensTheUrlInTheBrowser() throws Exception {
        offered(1);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://api.example/app/pkg/qingcheng.apk", view.getDataString());
    }

    @Test
    public void otherwiseTheServiceDownloadsAndHandsTheApkToTheInstaller() throws Exception {
        offered(0);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownLoadApkService.class.getName(), download.getComponent().getClassName());

        Robolectric.buildService(DownLoadApkService.class, download).create().startCommand(0, 1);
        Intent install = null;
        for (int i = 0; i < 250 && install == null; i++) {
            Thread.sleep(20);
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(server.requests.contains("/app/pkg/qingcheng.apk"));
    }
}
