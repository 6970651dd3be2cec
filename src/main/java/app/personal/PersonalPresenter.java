/*
 * Loads and refreshes data for PersonalFragment. onViewReady binds a snapshot built from the
 * stored UserInfo2 at once, then requests person info from the server. The server's VIP times are
 * written back to UserInfo2 before the view is rebound. It also reads the ad count for key 205
 * into the model's refresh interval. onRefreshTick and scheduleRefresh form a loop that reloads
 * the banner each interval while the fragment is shown.
 */
package app.personal;

import android.os.SystemClock;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.qingcheng.personal.PersonalInfo;

import app.coroutine.promise.Task;
import app.coroutine.promise.net.RequestFactory;
import app.coroutine.promise.request.RequestBuilder2;
import app.service.ServiceLocator;
import app.ads.config.AdCountRepository;
import app.base.mvp.BasePresenter;
import app.data.conf.UserInfo2;

public class PersonalPresenter extends BasePresenter<PersonalFragment, PersonalModel> {
    /**
     * elapsedRealtime of the last banner request; 0 means none has been made yet.
     */
    public long refreshTimestamp = 0;

    @Override
    public void onViewReady() {
        view.bindUserInfo(buildPersonalInfo());
        fetchPersonalInfo();
        // The interval arrives asynchronously. A tick that runs before it arrives finds -1 and
        // schedules nothing, so the loop starts on a later show.
        AdCountRepository.getAdCountWithDefault(205, 0).then(this::setRefreshInterval);
    }

    private PersonalInfo.Data buildPersonalInfo() {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        UserInfo2 user = locator.get(UserInfo2.class);
        PersonalInfo.Data userInfo2 = new PersonalInfo.Data();
        userInfo2.setImage(user.getImage());
        userInfo2.setMemberId(user.getId());
        userInfo2.setUserId(user.getUserId());
        userInfo2.setNickName(user.getNickName());
        userInfo2.setAmount(String.valueOf(user.getAmount()));
        userInfo2.setVipEndTime(user.getVipEndTime());
        return userInfo2;
    }

    public void fetchPersonalInfo() {
        RequestFactory.with(new RequestBuilder2<PersonalInfo>() {
            {
                setUrl("https://api.example/app/user/personInfo");
            }
        }).then(this::saveUserInfoAsync).execute();
    }

    private void saveUserInfoAsync(PersonalInfo info) {
        runIfAttached(() -> saveUserInfo(info));
    }

    /**
     * Only the VIP start and end times are persisted; the other fields go to the view alone.
     */
    private void saveUserInfo(PersonalInfo info) {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        locator.get(UserInfo2.class).setVipStartTime(info.getData().getVipStartTime());
        locator.get(UserInfo2.class).setVipEndTime(info.getData().getVipEndTime());
        view.bindUserInfo(info.getData());
    }

    private void setRefreshInterval(Integer integer) {
        model.refreshIntervalSeconds = integer;
    }

    public void scheduleRefresh() {
        // A non-positive interval means no automatic refresh; banners then load only on shows.
        if (model.refreshIntervalSeconds <= 0) {
            return;
        }
        executeTask(new Task<Void>() {
            @Override
            public Void compute() {
                // Checked when the delay ends. A hidden fragment stops the loop, and the next
                // onShowChanged starts it again.
                if (!PersonalPresenter.this.view.isShow()) {
                    return null;
                }
                runIfAttached(this::refresh);
                return null;
            }

            private void refresh() {
                onRefreshTick();
            }
        }).runDelayed(Dispatcher.MAIN, model.refreshIntervalSeconds * 1000L);
    }

    /**
     * Runs on every show and on each scheduled tick: requests the banner at most once per refresh
     * interval, then schedules the next tick.
     */
    public void onRefreshTick() {
        long now = SystemClock.elapsedRealtime();
        // With an interval of 30, a tick 10000 ms after the last request returns early. With a
        // non-positive interval this check never skips, so every show requests a banner.
        if (refreshTimestamp != 0 && now - refreshTimestamp < model.refreshIntervalSeconds * 1000L) {
            return;
        }
        refreshTimestamp = now;
        view.showBannerAd();
        scheduleRefresh();
    }
}
