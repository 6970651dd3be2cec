/*
 * Renders one hot search word as a row. Words of type 3 get the theme text colour, a fire icon and
 * a highlighted background. Every other word gets grey text, no icon and a plain background.
 */
package app.search.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.search.main.SearchHotWordBean;

import app.list.adapter.BaseViewHolder;

/**
 * 搜索首页热门搜索词Holder
 *
 */

public class HotWordItemHolder extends BaseViewHolder<SearchHotWordBean.HotWord> {

    private AppCompatTextView contentText;
    private AppCompatImageView fireIcon;
    private LinearLayout rootLayout;

    public HotWordItemHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_hot_search);
    }

    @Override
    public void onBindViewHolder(SearchHotWordBean.HotWord item) {
        contentText.setText(item.getWord());
        // Colour, icon and background are all set on every bind, so a reused row never keeps the
        // previous word's styling.
        contentText.setTextColor(ContextCompat.getColor(contentText.getContext(),
                item.getType() == 3 ? com.evveza.ad.R.color.color_theme : R.color.color_666666));

        if (item.getType() == 3) {
            fireIcon.setVisibility(View.VISIBLE);
            fireIcon.setImageResource(R.drawable.vector_rank_fire);
            rootLayout.setBackgroundResource(R.drawable.shape_search_hot_wrod_bg);
        } else {
            // The icon must be hidden explicitly because a reused row may still show it from an
            // earlier type 3 word. The image itself is only set in the visible branch.
            fireIcon.setVisibility(View.GONE);
            rootLayout.setBackgroundResource(R.drawable.shape_f6f6f6_12dp);
        }

    }

    @Override
    public void initView() {
        // The text view id comes from the com.evveza.ad R class, while the icon and root ids come
        // from this module's R.
        contentText = itemView.findViewById(com.evveza.ad.R.id.tv_content);
        fireIcon = itemView.findViewById(R.id.iv_hot);
        rootLayout = itemView.findViewById(R.id.search_hot_root);
    }
}
