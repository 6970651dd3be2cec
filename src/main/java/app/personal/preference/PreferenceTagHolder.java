/*
 * Renders a preference tag as a TextView row whose selected state and text color follow the tag's
 * prefer flag.
 */
package app.personal.preference;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;

import app.list.adapter.BaseViewHolder;

public class PreferenceTagHolder extends BaseViewHolder<PreferenceTag> {
    public PreferenceTagHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_choice_preference);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onBindViewHolder(PreferenceTag bean) {
        // The layout's root view must be a TextView, or this cast fails.
        TextView textView = (TextView) itemView;
        textView.setSelected(bean.getPrefer() == 1);
        // Only prefer 1 gets the theme color; 0, 2 or any other value gets color_222222.
        textView.setTextColor(textView.getResources().getColor(bean.getPrefer() == 1 ? com.evveza.ad.R.color.color_theme : R.color.color_222222));
        textView.setText(bean.getTagName());
    }

}
