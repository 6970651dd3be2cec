package app.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.ListUi;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.personal.Accounts;
import com.zenvorio.qingcheng.personal.account.AccountActivity;
import com.zenvorio.qingcheng.user.login.wechat.WechatLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.config.AppConfigData;
import app.data.conf.UserInfo2;
import app.event.LoginEvent;
import app.service.ServiceLocator;
import localserver.LocalServer;

/** P1: the mine tab shows the user, balance and VIP state, refreshes on login, shows its banner (the SDK networks' ads) and routes its entries. */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {
    private LocalServer server;

    @Before
    public void agreed() throws Exception {
        server = TestServer.start();
        TestServer.agreed();
        // the banner's sources here: Baidu's, vivo's, Huawei's and QTT's ads
        server.setAdSite("73", Stream.of("baidu", "vivo", "huawei", "qtt").map(cp -> "{\"cp\": \"" + cp + "\", \"placeId\": \"" + cp
                + "-banner-73\", \"adType\": 15, \"requestNum\": 1}").collect(Collectors.joining(", ", "{\"adList\": [", "]}")));
    }

    @Test
    public void mineTabShowsUserAndRefreshesOnLogin() throws Exception {
        UserInfo2 user = Accounts.login("13900000010");
        Accounts.buy("coin", 11);
        // The app's own config request, as at start: the tabs in the server's order, home first.
        ServiceLocator.INSTANCE.put(AppConfigData.class, new AppConfigData());
        MainActivity main = ListUi.startMainWithServerConfig();
        int before = fetches();
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(3).select();
        // The stored user (no coins yet) shows first, then the server's profile from the tab's two fetches.
        assertTrue(TestServer.await(() -> fetches() == before + 2 && "3000".contentEquals(text(main, R.id.personal_account_number))));
        TestServer.await(this::settled);
        assertEquals(user.getNickName(), text(main, R.id.personal_user_name));
        assertEquals("ID：" + user.getUserId(), text(main, R.id.personal_user_id));
        assertEquals("开通会员", text(main, R.id.personal_vip_tv));
        PersonalFragment mine = (PersonalFragment) main.getSupportFragmentManager().findFragmentByTag("PersonalFragment");
        assertNotNull("the banner was asked for", mine.adManager);
        // A VIP bought elsewhere shows once a login event arrives.
        Accounts.buy("vip", 21);
        EventBus.getDefault().post(new LoginEvent(true));
        assertTrue(TestServer.await(() -> "VIP会员".contentEquals(text(main, R.id.personal_vip_tv))));
        assertEquals("立即续费", text(main, R.id.personal_vip_btn));
        // Each showing of the tab draws the banner pool's next ad: Baidu's and QTT's in the plain style view, vivo's and
        // Huawei's in their own (their SDK's container and logo).
        TabLayout tabs = main.findViewById(R.id.main_tab);
        Set<String> drawn = new TreeSet<>();
        for (int shown = 1; shown <= 10 && drawn.size() < 4; shown++) {
            int n = shown;
            tabs.getTabAt(0).select();
            tabs.getTabAt(3).select();
            assertTrue(TestServer.await(() -> server.reports.stream().filter(r -> r.startsWith("/app/notify/v3/show/create")
                    && r.contains("-banner-73")).count() >= n));
            FrameLayout banner = main.findViewById(R.id.personal_banner_container);
            ImageView logo = banner.findViewById(R.id.ad_mix_banner_normal_logo);
            drawn.add(text(main, R.id.ad_mix_banner_normal_title) + " " + banner.getChildAt(0).getClass().getSimpleName() + " "
                    + main.getResources().getResourceEntryName(shadowOf(logo.getDrawable()).getCreatedFromResId()));
        }
        assertEquals("[广告baidu-banner-73 FrameLayout yyad_logo_com_xm, 广告huawei-banner-73 NativeView yyad_logo_com_hw, "
                + "广告qtt-banner-73 FrameLayout yyad_logo_com_xm, 广告vivo-banner-73 VivoNativeAdContainer yyad_logo_com_vv]",
                drawn.toString());

        main.findViewById(R.id.personal_account_root).performClick();
        assertEquals(AccountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchedOffSectionsAndLoginForUnboundUser() throws Exception {
        Accounts.anonymous();
        ServiceLocator.INSTANCE.put(AppConfigData.class, new Gson().fromJson("{\"defaultMenuCfg\":{\"menuList\":[1,2,3,4],"
                + "\"defaultMenu\":4},\"vipCfg\":{\"switchStatus\":2},\"coinCfg\":{\"switchStatus\":2}}", AppConfigData.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.await(() -> "点击登录".contentEquals(text(main, R.id.personal_user_name)));
        assertEquals("点击登录", text(main, R.id.personal_user_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_pic_arrow).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.personal_vip_root).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.personal_account_root).getVisibility());
        main.findViewById(R.id.personal_user_root).performClick();
        assertEquals(WechatLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The stored config outlives a test: the switches go back to the server's. */
    @After
    public void serverConfig() throws Exception {
        ServiceLocator.INSTANCE.put(AppConfigData.class, new Gson().fromJson(
                Accounts.post("/service/gozili/app/config/init", ""), AppConfigData.class));
    }

    private int fetches() {
        return (int) server.requests.stream().filter("/app/user/personInfo"::equals).count();
    }

    private int ticks;

    /** True after a few turns of the main looper: the tab's second answer, already sent, is bound by then. */
    private boolean settled() {
        return ++ticks >= 10;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
