/*
 * MultiAdContainer that stacks two ads in the yyad_rpc_across_dual layout, one top and one bottom.
 * It reports template type 404. initView looks up the remove-cover view, and getCoverView returns
 * it, so initView must run before the cover is read.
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

public class AcrossDualAdView extends MultiAdContainer {

    public AdRemoveCoverView removeCoverView;

    public AcrossDualAdView(Context context, List<NativeAdApi> responses,MultiAdGroupListener listener) {
        super(context, responses,listener);
    }

    @Override
    public int getViewType() {
        return R.layout.yyad_rpc_across_dual;
    }

    @Override
    public void initView() {
        // Stays null until initView runs.
        removeCoverView = (AdRemoveCoverView) findView(R.id.yyad_screen_across_dual_remove_cover);
    }

    @Override
    public ViewGroup createGroupView(int childrenIndex) {
        // Index 0 goes to the top container; any other index goes to the bottom one.
        if (childrenIndex == 0) {
            return (ViewGroup) findView(R.id.yyad_screen_across_dual_top);
        }
        return (ViewGroup) findView(R.id.yyad_screen_across_dual_bottom);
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
        return 404;
    }

}
