/*
 * Row holder for the follow list's placeholder item: it inflates its layout, puts the page view
 * into state 1 once when views are set up, and ignores the bound item, so rebinding never changes
 * what it shows.
 */
package app.follow.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import app.list.adapter.BaseViewHolder;

/**
 * 描    述：追剧空界面
 */

public class EmptyFollowHolder extends BaseViewHolder<MovieItem> {
    public DefaultPageView defaultView;

    public EmptyFollowHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_follow_empty);
    }

    @Override
    public void initView() {
        defaultView = itemView.findViewById(R.id.default_view);
        defaultView.setState(1);
    }

    @Override
    public void onBindViewHolder(MovieItem item) {

    }
}
