/*
 * MultiAdContainer for three ads in the yyad_rpc_mixture_three layout: one on the left and two
 * stacked on the right. It reports template type 406. initView finds the remove-cover view that
 * getCoverView later returns.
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

public class MixtureThreeAdView extends MultiAdContainer {

    public AdRemoveCoverView removeCoverView;

    public MixtureThreeAdView(Context context, List<NativeAdApi> responses,MultiAdGroupListener listener) {
        super(context, responses,listener);
    }

    @Override
    public int getViewType() {
        return R.layout.yyad_rpc_mixture_three;
    }

    @Override
    public void initView() {
        // getCoverView returns null until this runs.
        removeCoverView = (AdRemoveCoverView) findView(R.id.yyad_screen_mixture_three_remove_cover);
    }

    @Override
    public ViewGroup createGroupView(int childrenIndex) {
        // Index 0 goes left, 1 goes right-top, and every other index goes right-bottom.
        if (childrenIndex == 0) {
            return (ViewGroup) findView(R.id.yyad_screen_mixture_three_left);
        }else if (childrenIndex == 1){
            return (ViewGroup) findView(R.id.yyad_screen_mixture_three_right_top);
        }
        return (ViewGroup) findView(R.id.yyad_screen_mixture_three_right_bottom);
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
        return 406;
    }
}
