package app.ads.core.material;

/**
 * <b>usage：</b>广告交互监听器<br>
 * 用于回调广告的各种事件
 */
public interface AdInteractionListener {
    
    /**
     * 广告请求成功
     */
    default void onAdLoaded() {
        onAdStart();
    }
    
    /**
     * 广告请求失败
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    void onAdError(int errorCode, String errorMessage);
    
    /**
     * 广告展示开始
     */
    void onAdExposed();
    
    /**
     * 广告被点击
     */
    void onAdClick();
    
    /**
     * 广告关闭
     */
    default void onAdClosed() {
        onAdClose();
    }
    
    /**
     * 广告跳过
     */
    default void onAdSkipped() {
        onAdSkip();
    }

    /**
     * 广告关闭
     */
    default void onAdDismissed() {
        onAdDismiss();
    }
    
    /**
     * 开始下载
     */
    void onStartDownload();
    
    /**
     * 下载进度变化
     * @param progress 下载进度
     */
    void onDownloadProgress(int progress);

    // Further moments a shown ad reports; listeners that care override them.

    // Implementers answer under these shorter names; the events above bridge to them.

    default void onAdStart() {
    }

    default void onAdClose() {
    }

    default void onAdDismiss() {
    }

    // Heard by wrappers that follow a click's download tip; API ads do not send it.
    default void onAdClicked() {
    }

    default void onAdSkip() {
    }

    default void onAdTimeOver() {
    }

    default void onDownloadFinished() {
    }

    default void onInstalled() {
    }
}
