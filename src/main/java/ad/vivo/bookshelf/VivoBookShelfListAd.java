/*
 * Gives BookShelfListBase fixed vivo resource ids for the shelf list layout, icon, logo and video
 * layout. The constructor passes context, ad and listener unchanged to the base.
 */
package ad.vivo.bookshelf;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.insert2.InsertAdGroupListener;
import ad.core.base.NativeAdApi;
import com.reader.ad.platform.mix.style.shelf.BookShelfListBase;

public class VivoBookShelfListAd extends BookShelfListBase<NativeAdApi> {
    public VivoBookShelfListAd(Context context, NativeAdApi ad, InsertAdGroupListener listener) {
        super(context, ad, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_vivo_book_shelf_list_style;
    }

    @Override
    public int getIconId() {
        return R.mipmap.yyad_icon_vivo;
    }

    @Override
    public int getLogoId() {
        return R.mipmap.yyad_logo_com_vv;
    }

    /**
     * The video layout is the height-wrap one shared by the vivo banner, shelf and screen styles
     * here.
     */
    @Override
    public int getVideoLayoutId() {
        return R.layout.ad_vivo_video_height_wrap_layout;
    }
}
