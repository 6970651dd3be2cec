/*
 * Defines one candidate in an ad auction. It supplies identity, ranking inputs and display state
 * to whatever ranks candidates, then receives the outcome through biddingSuccess or biddingFail.
 * It also follows the host's lifecycle through the destroy, pause and resume calls.
 */
package app.ads.core.bidding;

/**
 * 广告对象接口
 * 用于标识广告对象
 */
public interface AdObject {

    /**
     * 广告ID
     */
    String getId();

    /**
     * 广告Title
     */
    String getAdTitle();

    /**
     * 广告平台
     */
    String getSdkName();

    int getAdSourceType();

    /**
     * 广告源
     */
    String getAdSource();

    /**
     * 广告返回的请求ID
     */
    String getRequestId();

    String getExtra();

    /**
     * 广告类型
     */
    int getAdType();

    /**
     * 优先级
     */
    int getPriority();

    /**
     * 权重
     */
    int getWeight();

    /**
     * 价格分
     *
     */
    int getEcpm();

    /**
     * 返回广告底价
     *
     */
    int getFloorPrice();

    /**
     * AbstractAdObject returns the ad's raw ecpm here, while its getEcpm returns that value scaled
     * by a percent.
     */
    int getPrice();

    /**
     * 广告排名
     */
    int getRank();

    /**
     * 广告展示状态
     */
    boolean isExposed();

    /**
     * 广告点击状态
     */
    boolean isClicked();

    /**
     * 重试次数
     */
    int getRetryCount();

    /**
     * 胜出回调
     */
    void biddingSuccess(int multipartyPrice);

    /**
     * 胜出价格
     */
    int getWinPrice();


    /**
     * 丢弃&失败 回调
     */
    void biddingFail(int highestPrice, int errorCode, String msg);

    /**
     * 销毁
     */
    void onDestroy();

    /**
     * 暂停
     */
    void onPause();

    /**
     * 恢复
     */
    void onResume();

    /**
     * AbstractAdObject fills this with the ad's max retry count.
     */
    int getStatusCode();

    /**
     * AbstractAdObject answers false while it holds no ad.
     */
    boolean isValid();
}
