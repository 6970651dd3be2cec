/*
 * Shows a NativeAdApi-backed ad in a banner view built by BannerStyleBase, and supplies the
 * layout, default icon and logo resources that base class asks for. After the base view is
 * initialised, it installs an InsertListener. Only the exposure callback does anything: it
 * forwards the event to AdPresenterUtils. Errors, clicks, closes, renders and download prompts are
 * accepted and ignored.
 */
package ad.mixbanner;

import android.content.Context;

import com.evveza.ad.R;

import ad.core2.AdPresenter;
import app.ad.insert.InsertListener;
import ad.core.base.NativeAdApi;
import ad.core.state.AdPresenterUtils;
import app.ad.insert2.InsertAdGroupListener;
import com.reader.ad.platform.mix.style.banner.BannerStyleBase;

public class MixBannerAd extends BannerStyleBase<NativeAdApi> {
    public MixBannerAd(Context context, NativeAdApi nativeAdApi, InsertAdGroupListener groupListener) {
        super(context, nativeAdApi, groupListener);
    }

    @Override
    public int getLayoutId() {
        // This banner style returns a fixed layout resource to the base class.
        return R.layout.ad_mix_banner_203;
    }

    @Override
    public void initView() {
        super.initView();
        // The listener is installed only after super.initView has run.
        setInsertListener(new InsertListener() {
            @Override
            public void onAdExposed(AdPresenter response) {
                // Inside the anonymous class, this refers to the InsertListener itself, not the
                // MixBannerAd, so the listener is passed along with the exposed presenter.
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
