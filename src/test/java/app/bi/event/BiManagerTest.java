package app.bi.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import com.google.gson.JsonParser;
import com.zenvorio.qingcheng.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import app.data.conf.AppInfoConfig;
import app.data.conf.UserSetting;
import app.service.ServiceLocator;
import localserver.LocalServer;

/** A11: the device report and BI events reach the local server, at once or as a queued batch. */
@RunWith(RobolectricTestRunner.class)
public class BiManagerTest {
    private static LocalServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = TestServer.start();
    }

    @Test
    public void theDeviceReportAndAnEventReachTheServer() throws Exception {
        // what the consent and every login run
        ServiceLocator.INSTANCE.get(UserSetting.class).setPrivacyAgreement(true);
        BiReporter.resetDeviceReport();
        // the report is throttled to one per 2 s of uptime; the sandbox's clock starts at boot
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        BiReporter.reportDeviceInfo();
        assertTrue(TestServer.await(() -> report("/dj/login/create.do").isPresent()));
        String device = data(report("/dj/login/create.do").get());
        assertTrue(device, device.contains("\"brand\":\"robolectric\""));
        // the answer names the device's user, which the app keeps
        assertTrue(TestServer.await(() -> !ServiceLocator.INSTANCE.get(AppInfoConfig.class).getUdid().isEmpty()));

        BiManager.sendImmediately(new BiEvent("72-1-1") {{
            putArg("m", "1000");
        }});
        assertTrue(TestServer.await(() -> report("/api/bus/createSyncly").isPresent()));
        String records = data(report("/api/bus/createSyncly").get());
        assertTrue(records, records.contains("72-1-1") && records.contains("1000"));
    }

    @Test
    public void queuedEventsGoAsOneBatchAndNoneWithoutConsent() throws Exception {
        UserSetting setting = ServiceLocator.INSTANCE.get(UserSetting.class);
        setting.setPrivacyAgreement(false);
        BiManager.enqueue(new BiEvent("74-1-9"));
        setting.setPrivacyAgreement(true);
        BiManager.flush();
        BiManager.enqueue(new BiEvent("74-1-1"));
        BiManager.enqueue(new BiEvent("74-1-3"));
        assertTrue(TestServer.await(() -> report("/api/bus/create ").isPresent()));
        String records = data(report("/api/bus/create ").get());
        assertTrue(records, records.indexOf("74-1-1") < records.indexOf("74-1-3") && records.indexOf("74-1-1") >= 0);
        assertEquals(-1, records.indexOf("74-1-9"));
    }

    @Test
    public void playTimeAddedWhileAHeartbeatIsOutGoesWithTheNext() throws Exception {
        ServiceLocator.INSTANCE.get(UserSetting.class).setPrivacyAgreement(true);
        BiReporter.playDuration = 5000;
        int before = heartbeats().size();
        BiReporter.reportHeartbeat();
        // the user watches on while the heartbeat is on its way
        BiReporter.playDuration += 7000;
        assertTrue(TestServer.await(() -> heartbeats().size() == before + 1 && BiReporter.playDuration != 12000));
        assertTrue(data(heartbeats().get(before)), data(heartbeats().get(before)).contains("\"watchSeconds\":5"));
        BiReporter.reportHeartbeat();
        assertTrue(TestServer.await(() -> heartbeats().size() == before + 2));
        assertTrue(data(heartbeats().get(before + 1)), data(heartbeats().get(before + 1)).contains("\"watchSeconds\":7"));
    }

    private static List<String> heartbeats() {
        return server.reports.stream().filter(r -> r.startsWith("/dj/valid/create.do")).collect(Collectors.toList());
    }

    private static Optional<String> report(String path) {
        return server.reports.stream().filter(r -> r.startsWith(path)).findFirst();
    }

    /** The records of a BI request: its data parameter, Base64 as the app encodes it. */
    public static String data(String report) {
        String json = report.substring(report.indexOf(' ') + 1);
        String data = JsonParser.parseString(json).getAsJsonObject().get("data").getAsString();
        return new String(Base64.getUrlDecoder().decode(data), StandardCharsets.UTF_8);
    }
}
