/*
 * Adds details of the creative material and an impression hook on its view to the bidding
 * contract, so one object can be ranked and then displayed.
 */
package app.ads.core.material;

import android.view.View;

import app.ads.core.bidding.AdObject;

/**
 * 素材信息类
 * 表示广告中的素材信息
 */
public interface MaterialAd extends AdObject {

    /**
     * 获取素材类型
     */
    int getMaterialType();
    
    /**
     * 获取图片数量
     */
    int getImageCount();
    
    /**
     * 获取宽度
     */
    int getWidth();
    
    /**
     * 获取高度
     */
    int getHeight();
    
    /**
     * 获取视频时长
     */
    int getDuration();
    
    /**
     * 获取文件大小
     */
    int getFileSize();

    int getBehavior();

    void recordImpression(View nativeAdView);
}
