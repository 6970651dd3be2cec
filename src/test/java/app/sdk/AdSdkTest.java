package app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.widget.FrameLayout;

import com.google.android.material.tabs.TabLayout;
import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.ListUi;
import com.zenvorio.qingcheng.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ad.core.base.NativeAdApi;
import ad.core.base.NativeAdLoadListener;
import ad.core2.AdPresenter;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.core.config.AdSourceConfig;
import app.ad.sdk.core.config.AdSourceInfo;
import app.sdk.ad.platform.provider.AbstractAdProvider;
import localserver.LocalServer;

/** A9: every network SDK the pools name has a registered provider that loads an ad through its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void start() throws Exception {
        TestServer.start();
    }

    @Before
    public void consent() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c31d0e84b17");
        AdSdk.init(context, "");
    }

    @Test
    public void everyProviderLoadsTheAdsAPoolAsksFor() throws Exception {
        // pools load with the screen's activity, which some SDKs need
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String cp : new String[]{"toutiao", "baidu", "vivo", "huawei", "xiaomi", "jdsdk",
                "zslysdk", "qtt", "guangdiantong", "yydsp"}) {
            AbstractAdProvider provider = AdSdk.getInstance().getProvider(cp);
            assertTrue(cp, provider != null);
            List<String> got = new ArrayList<>();
            NativeAdLoadListener listener = new NativeAdLoadListener() {
                @Override
                public void onAdsLoaded(List<NativeAdApi> ads) {
                    got.add("loaded " + ads.size());
                }

                @Override
                public void onAdStateChanged(AdPresenter ad) {
                    got.add("ad " + ad.getAdInfo().getCp());
                }

                @Override
                public void onEventError(int code, String message, AdSlot slot) {
                    got.add("error " + code + " " + message);
                }

                @Override
                public void onEventTracked(int code, String message, AdSlot slot) {
                }
            };
            if ("yydsp".equals(cp)) {
                // the own SDK's feed ads, from the bid server (its native list asks loadFeedAds,
                // which only the BX, PDD, Wave and JD APIs serve)
                provider.loadFeedAds(activity, slot(cp), listener);
            } else {
                // what a pool does for a feed source (AdPoolLoader.handleFeedAd)
                provider.loadAds(activity, slot(cp), listener);
            }
            assertTrue(cp + " " + got, TestServer.await(() -> got.stream().anyMatch(s -> s.startsWith("loaded"))));
        }
    }

    @Test
    public void aPoolSourceWithoutProviderFailsAndThePoolStops() throws Exception {
        // the mine tab's banner pool (73) with a network the app has no provider for: the slot fails, and the
        // pool stops instead of asking the same layer again (it recursed until the stack overflowed)
        LocalServer server = TestServer.start();
        server.setAdSite("73", "{\"adList\": [{\"cp\": \"maplehaze\", \"placeId\": \"mh-73\", \"adType\": 15}]}");
        TestServer.agreed();
        MainActivity main = ListUi.startMainWithServerConfig();
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(3).select();
        assertTrue(TestServer.await(() -> server.reports.stream().anyMatch(r -> r.contains("-100816"))));
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.personal_banner_container)).getChildCount());
    }

    private static AdSlot slot(String cp) {
        AdSourceInfo info = new AdSourceInfo();
        info.source = cp;
        info.placeId = "code-" + cp;
        info.requestNum = 1;
        AdSlot slot = new AdSlot();
        slot.sourceConfig = new AdSourceConfig(info.syncAliases());
        slot.width = slot.imgWidth = slot.imageWidth = 720;
        slot.height = slot.imgHeight = slot.imageHeight = 1280;
        slot.adCount = 1;
        slot.requestId = "req-" + cp;
        return slot.link();
    }
}
