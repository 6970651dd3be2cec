/*
 * MultiAdContainer for six ads in a three-row, two-column grid from the yyad_rpc_six_spell layout.
 * It has no remove-cover view and reports template type 417. createGroupView picks a cell for each
 * child index.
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

/**
 * 六拼广告
 */
public class SixSpellAdView extends MultiAdContainer {

    public SixSpellAdView(Context context, List<NativeAdApi> responses,MultiAdGroupListener listener) {
        super(context, responses,listener);
    }

    @Override
    public int getViewType() {
        return R.layout.yyad_rpc_six_spell;
    }

    @Override
    public void initView() {

    }

    @Override
    public ViewGroup createGroupView(int childrenIndex) {
        // Indexes fill the grid row by row, left then right: 0 and 1 top, 2 and 3 middle, 4
        // bottom-left. Any index of 5 or more, or a negative one, goes to bottom-right.
        if (childrenIndex == 0) {
            return (ViewGroup) findView(R.id.yyad_rpc_six_spell_top_left);
        } else if (childrenIndex == 1) {
            return (ViewGroup) findView(R.id.yyad_rpc_six_spell_top_right);
        } else if (childrenIndex == 2) {
            return (ViewGroup) findView(R.id.yyad_rpc_six_spell_middle_left);
        } else if (childrenIndex == 3) {
            return (ViewGroup) findView(R.id.yyad_rpc_six_spell_middle_right);
        } else if (childrenIndex == 4) {
            return (ViewGroup) findView(R.id.yyad_rpc_six_spell_bottom_left);
        } else {
            return (ViewGroup) findView(R.id.yyad_rpc_six_spell_bottom_right);
        }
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
        return 417;
    }

}
