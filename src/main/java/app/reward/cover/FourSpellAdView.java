/*
 * MultiAdContainer for four ads in a two-by-two grid from the yyad_rpc_four_spell layout. It has
 * no remove-cover view and reports template type 416. createGroupView maps child indexes to the
 * grid cells.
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
 * 四拼广告
 */
public class FourSpellAdView extends MultiAdContainer {

    public FourSpellAdView(Context context, List<NativeAdApi> responses,MultiAdGroupListener listener) {
        super(context, responses,listener);
    }

    @Override
    public int getViewType() {
        return R.layout.yyad_rpc_four_spell;
    }

    @Override
    public void initView() {

    }

    @Override
    public ViewGroup createGroupView(int childrenIndex) {
        // Indexes 0 to 2 go to top-left, top-right and bottom-left. Any other value, such as 3 or
        // 7, lands in bottom-right.
        if (childrenIndex == 0){
            return (ViewGroup) findView(R.id.yyad_rpc_four_spell_top_left);
        }else if (childrenIndex == 1){
            return (ViewGroup) findView(R.id.yyad_rpc_four_spell_top_right);
        }else if (childrenIndex == 2){
            return (ViewGroup) findView(R.id.yyad_rpc_four_spell_bottom_left);
        }else{
            return (ViewGroup) findView(R.id.yyad_rpc_four_spell_bottom_right);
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
        return 416;
    }

}
