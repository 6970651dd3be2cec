/*
 * Row holder that inflates the item_empty layout and binds nothing, so every item given to it
 * shows the same static layout whatever its data.
 */
package app.personal.feedback.history;

import android.content.Context;
import android.view.ViewGroup;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.personal.feedback.history.FeedHistoryBean;

import app.list.adapter.BaseViewHolder;

public class FeedHistoryEmptyHolder extends BaseViewHolder<FeedHistoryBean.FeedHistoryItem> {
    public FeedHistoryEmptyHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_empty);
    }

    @Override
    public void onBindViewHolder(FeedHistoryBean.FeedHistoryItem bean) {

    }


    @Override
    public void initView() {
    }
}
