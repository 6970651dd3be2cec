package ad.core2;

import android.view.View;

import ad.bidding.BiddingReportBean;

/**
 * 处理广告数据展示和业务
 */
public interface AdPresenter {

    /**
     * Ad data behind this presenter; AdEventHelper reads its slot to skip reporting for hidden
     * slots.
     */
    AdInfo getAdInfo();

    void prepareAd();

    void showAd2();

    void startAd();

    void onRewardClick();

    boolean isAdShowing();

    void onAdClose();

    boolean isValid();

    boolean isReady();

    void destroy();

    int getShowType();

    void pause();

    void resume();

    int getAdStatus();

    void setAdStatus(int status);

    void attachView(View rootView);

    void reportClickResult(int resultCode, int clickCount, String errorInfo, BiddingReportBean reportBean);
}
