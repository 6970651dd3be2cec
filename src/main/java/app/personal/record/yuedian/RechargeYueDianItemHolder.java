/*
 * Fills one 阅点 record row of item_record_recharge_vip with a fixed title, the createTime, and the
 * amount with a plus sign and the 阅点 suffix, so amount 100 shows "+100阅点". The shared record list
 * serves only to spot the last row, which hides its divider.
 */
package app.personal.record.yuedian;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.personal.record.yuedian.RechargeYueDianBean;

import app.list.adapter.BaseViewHolder;

import java.util.List;

public class RechargeYueDianItemHolder extends BaseViewHolder<RechargeYueDianBean.RechargeYueDianItem> {

    private TextView nameText;
    private TextView timeText;
    private TextView dayText;
    private View lineView;

    /**
     * The adapter's list; its size at bind time marks the last row.
     */
    public List<RechargeYueDianBean.RechargeYueDianItem> items;

    public RechargeYueDianItemHolder(Context context, ViewGroup viewGroup, List<RechargeYueDianBean.RechargeYueDianItem> items) {
        super(context, viewGroup, R.layout.item_record_recharge_vip);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RechargeYueDianBean.RechargeYueDianItem rechargeVipItem) {

        // The title is the same text on every row; the record supplies no name.
        nameText.setText("阅点充值");
        timeText.setText(rechargeVipItem.createTime);

        dayText.setText("+"+rechargeVipItem.amount+"阅点");

        // Each bind sets the line either way because holders are reused. With 4 records, position
        // 3 hides it, and the same holder at position 1 must show it again.
        if (getViewHolderPosition() == items.size() - 1){
            lineView.setVisibility(View.GONE);
        }else {
            lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        // Sets the fields that onBindViewHolder reads; until this runs they are null.
        nameText = itemView.findViewById(R.id.item_name);
        timeText = itemView.findViewById(R.id.item_time);
        dayText = itemView.findViewById(R.id.item_day);
        lineView = itemView.findViewById(R.id.item_line);
    }
}
