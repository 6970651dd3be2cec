package app.ad.gdt.view.ad200;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import com.reader.ad.platform.mix.style.shelf.BookShelfCoverBase;

/**
 * GDT ads of layout 200, shown as the bookshelf cover card with GDT's layout, icon and logo.
 */
public class Ad200View extends BookShelfCoverBase<NativeAdApi> {


    public Ad200View(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_gdt_book_shelf_cover;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_gdt;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_gdt;
    }

    @Override
    public int getVideoLayoutId() {
        return R.layout.ad_gdt_video_height_wrap_layout;
    }

}
