/*
 * MultiAdContainer that places two ads side by side in the yyad_rpc_vertical_dual layout. It
 * reports template type 405. The remove-cover view is found in initView and returned from
 * getCoverView.
 */
package app.reward.cover;

import android.content.Context;
import android.view.ViewGroup;

import com.evveza.ad.R;
import com.evveza.ad.reader.view.cover.AdRemoveCoverView;

import ad.core.base.NativeAdApi;
import app.ad.multi.MultiAdContainer;
import app.ad.multi.MultiAdGroupListener;

import java.util.List;

public class VerticalDualAdView extends MultiAdContainer {

    public AdRemoveCoverView removeCoverView;

    public VerticalDualAdView(Context context, List<NativeAdApi> responses,MultiAdGroupListener listener) {
        super(context, responses,listener);
    }

    @Override
    public int getViewType() {
        return R.layout.yyad_rpc_vertical_dual;
    }

    @Override
    public void initView() {
        // Until this lookup runs, getCoverView returns null.
        removeCoverView = (AdRemoveCoverView) findView(R.id.yyad_screen_vertical_dual_remove_cover);
    }


    @Override
    public ViewGroup createGroupView(int childrenIndex) {
        // Index 0 goes left; any other index goes right.
        if (childrenIndex == 0) {
            return (ViewGroup) findView(R.id.yyad_screen_vertical_dual_left);
        }
        return (ViewGroup) findView(R.id.yyad_screen_vertical_dual_right);
    }


    @Override
    public void bindView() {

    }

    @Override
    public AdRemoveCoverView getCoverView() {
        return removeCoverView;
    }

    @Override
    public int getTemplateType() {
        return 405;
    }

}
