/*
 * Binds one feedback history entry into a row: problem text, creation time, and a status label
 * where status 2 reads as replied and any other value as awaiting reply. The holder keeps the list
 * it is given so it can hide the divider on the last row.
 */
package app.personal.feedback.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.personal.feedback.history.FeedHistoryBean;

import java.util.List;

import app.list.adapter.BaseViewHolder;

public class FeedHistoryItemHolder extends BaseViewHolder<FeedHistoryBean.FeedHistoryItem> {
    private TextView titleView;
    private TextView timeView;
    private TextView stateView;
    private View lineView;
    private View dotView;
    public List<FeedHistoryBean.FeedHistoryItem> items;

    public FeedHistoryItemHolder(Context context, ViewGroup parent, List<FeedHistoryBean.FeedHistoryItem> items) {
        super(context, parent, R.layout.item_feedback_history);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(FeedHistoryBean.FeedHistoryItem bean) {
        titleView.setText(bean.problem);
        timeView.setText(bean.createTime);
        stateView.setText(bean.status == 2 ? "已回复" : "待回复");
        // Visibility is set only at bind time against the current list size; e.g. with 20 items,
        // position 19 hides the line and positions 0 to 18 show it.
        if (getViewHolderPosition() == items.size() - 1) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        titleView = itemView.findViewById(R.id.item_name);
        timeView = itemView.findViewById(R.id.item_time);
        stateView = itemView.findViewById(R.id.item_state);
        lineView = itemView.findViewById(R.id.item_line);
        dotView = itemView.findViewById(R.id.item_dot);
    }
}
