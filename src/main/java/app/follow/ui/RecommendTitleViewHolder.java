/*
 * Row holder for the recommendation section heading: it inflates item_follow_recommend_title and
 * shows the item's getRecommend text in text_title.
 */
package app.follow.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.list.adapter.BaseViewHolder;

public class RecommendTitleViewHolder extends BaseViewHolder<MovieItem> {
    public TextView titleText;

    public RecommendTitleViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_follow_recommend_title);
    }

    @Override
    public void onBindViewHolder(MovieItem item) {
        titleText.setText(item.getRecommend());
    }

    @Override
    public void initView() {
        titleText = itemView.findViewById(R.id.text_title);
    }

}
