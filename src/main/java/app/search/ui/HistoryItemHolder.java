/*
 * Binds one search history string into the content text view of an item_search_history row, for
 * the history list on the search home page.
 */
package app.search.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;

import app.list.adapter.BaseViewHolder;

/**
 * 搜索首页搜索历史Holder
 *
 */

public class HistoryItemHolder extends BaseViewHolder<String> {
    private TextView contentText;

    public HistoryItemHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_search_history);
    }

    @Override
    public void onBindViewHolder(String item) {
        // contentText is only assigned in initView, so binding relies on initView having run
        // first.
        contentText.setText(item);
    }

    @Override
    public void initView() {
        contentText = itemView.findViewById(R.id.content_tv);
    }
}
