/*
 * Shows a NativeAdApi-backed ad in a normal-style banner built by BannerNormalBase. It supplies
 * the base class with a banner layout, a separate layout for video material, a default icon and a
 * logo. Once the base view is initialised, it installs an InsertListener whose only active
 * callback forwards exposure to AdPresenterUtils. Errors, clicks, closes, renders and download
 * prompts are accepted and ignored.
 */
package ad.mixbanner;

import android.content.Context;

import com.evveza.ad.R;

import ad.core2.AdPresenter;
import app.ad.insert.InsertListener;
import ad.core.base.NativeAdApi;
import ad.core.state.AdPresenterUtils;
import app.ad.insert2.InsertAdGroupListener;
import com.reader.ad.platform.mix.style.banner.BannerNormalBase;

public class MixBannerNormalAd extends BannerNormalBase<NativeAdApi> {

    public MixBannerNormalAd(Context context, NativeAdApi nativeAdApi, InsertAdGroupListener groupListener) {
        super(context, nativeAdApi, groupListener);
    }

    @Override
    public int getLayoutId() {
        // Layout resource returned to the base class for the normal banner itself.
        return R.layout.ad_mix_banner_normal;
    }

    @Override
    public int getVideoLayoutId() {
        // Video material gets its own layout resource, separate from the banner layout above.
        return R.layout.ad_mix_video_height_wrap_layout;
    }

    @Override
    public void initView() {
        super.initView();
        // The listener is installed only after super.initView has run.
        setInsertListener(new InsertListener() {
            @Override
            public void onAdExposed(AdPresenter response) {
                // Here this is the anonymous InsertListener rather than the MixBannerNormalAd, so
                // the listener is what is passed along with the exposed presenter.
                AdPresenterUtils.notifyAdResult(this, response);
            }

            @Override
            public void onAdError(int code, String message) {

            }

            @Override
            public void onAdClicked(AdPresenter response) {

            }

            @Override
            public void onAdClosed(AdPresenter response) {

            }

            @Override
            public void onAdRendered(AdPresenter response) {

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onStartDownload() {

            }
        });
    }

    @Override
    public int getDefaultIconRes() {
        // A fixed default icon is returned; getLogoRes below likewise returns one fixed mipmap.
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getLogoRes() {
        return R.mipmap.yyad_logo_com_zsly;
    }

}
