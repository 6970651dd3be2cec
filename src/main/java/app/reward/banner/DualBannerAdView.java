/*
 * MultiAdContainer that inflates the yyad_rpb_dual_banner layout and splits its ads between two
 * containers. It has no remove-cover view and reports template type 302. initView and bindView add
 * nothing to what the container does.
 */
package app.reward.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.evveza.ad.R;
import com.evveza.ad.reader.view.cover.AdRemoveCoverView;

import ad.core.base.NativeAdApi;
import app.ad.multi.MultiAdContainer;
import app.ad.multi.MultiAdGroupListener;

import java.util.List;

public class DualBannerAdView extends MultiAdContainer {

    public DualBannerAdView(Context context, List<NativeAdApi> responses,MultiAdGroupListener listener) {
        super(context, responses,listener);
    }

    @Override
    public int getViewType() {
        return R.layout.yyad_rpb_dual_banner;
    }

    @Override
    public void initView() {

    }

    @Override
    public ViewGroup createGroupView(int childrenIndex) {
        // Index 0 goes to the left container; every other index, including out-of-range ones,
        // falls through to the right container.
        if (childrenIndex == 0) {
            return (ViewGroup) findView(R.id.yyad_rpb_dual_banner_left);
        }
        return (ViewGroup) findView(R.id.yyad_rpb_dual_banner_right);
    }

    @Override
    public void bindView() {

    }

    @Override
    public AdRemoveCoverView getCoverView() {
        return null;
    }

    @Override
    public int getTemplateType() {
        return 302;
    }

}
