package app.lib.ad.platform.jd.splash;

import android.content.Context;
import android.util.DisplayMetrics;

import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeLoadListener;

import java.util.List;

import ad.jd.JdMaterialUtil;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import ad.splash.SplashAdHost;
import app.ad.sdk.base.slot.AdSlot;

/**
 * Loads one JD splash for a slot at the screen's size and hands it to the host, as the other
 * splash loaders do: announced first (onAdStateChanged), then bound (bindSplashAd).
 */
public class JdSplashLoader {
    /** JD's ad type of a splash slot (native ads are 2). */
    private static final int AD_TYPE_SPLASH = 1;

    public void load(Context context, AdSlot adSlot, NativeAdDispatcher adFactory, SplashAdHost host) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        JADSlot slot = new JADSlot.Builder().setSlotID(adSlot.config.slotInfo.slotId)
                .setImageSize(metrics.widthPixels, metrics.heightPixels).setAdType(AD_TYPE_SPLASH).build();
        JADNative jadNative = new JADNative(slot);
        jadNative.loadAd(new JADNativeLoadListener() {
            @Override
            public void onLoadFailure(int code, String message) {
                host.onEventTracked(code, message, adSlot);
                host.onEventError(code, message, adSlot);
            }

            @Override
            public void onLoadSuccess() {
                List<JADMaterialData> materials = jadNative.getDataList();
                if (materials == null || materials.isEmpty()) {
                    host.onEventTracked(0, "empty", adSlot);
                    host.onEventError(0, "empty", adSlot);
                    return;
                }
                JADMaterialData material = materials.get(0);
                JdSplashAd splashAd = new JdSplashAd(material, adSlot, jadNative);
                splashAd.setViewFactory(adFactory);
                splashAd.setAdStyle(10);
                splashAd.setMaterialType(JdMaterialUtil.getAdCategory(material));
                splashAd.setBehavior(JdMaterialUtil.getAdPriority(material));
                splashAd.setCpName("jdsdk");
                splashAd.setAdRequestId("");
                splashAd.setEcpm(jadNative.getJADExtra().getPrice());
                // Layouts 100 and 101 both route to the splash fallback view; 101 is the full
                // screen one.
                splashAd.setLayout(adSlot.showType == 2 ? 101 : 100);
                host.onAdStateChanged(splashAd);
                host.bindSplashAd(splashAd);
            }
        });
    }
}
