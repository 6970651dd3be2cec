/*
 * Fills one VIP record row of item_record_recharge_vip with the subTypeDesc as name, the
 * createTime, and durationDesc after a plus sign with no unit added. The shared record list serves
 * only to find the last row, whose divider is hidden.
 */
package app.personal.record.vip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.personal.record.vip.RechargeVipBean;

import app.list.adapter.BaseViewHolder;

import java.util.List;

public class RechargeVipItemHolder extends BaseViewHolder<RechargeVipBean.VipRecordItem> {

    private TextView nameText;
    private TextView timeText;
    private TextView dayText;
    private View lineView;

    /**
     * The adapter's list; its size at bind time decides which row is last.
     */
    public List<RechargeVipBean.VipRecordItem> items;

    public RechargeVipItemHolder(Context context, ViewGroup viewGroup, List<RechargeVipBean.VipRecordItem> items) {
        super(context, viewGroup, R.layout.item_record_recharge_vip);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RechargeVipBean.VipRecordItem rechargeVipItem) {
        nameText.setText(rechargeVipItem.subTypeDesc);
        timeText.setText(rechargeVipItem.createTime);

        dayText.setText("+"+rechargeVipItem.durationDesc);

        // Both branches are needed because holders are reused. With 3 records, position 2 hides
        // the line, and the same holder bound later at position 0 must show it.
        if (getViewHolderPosition() == items.size() - 1){
            lineView.setVisibility(View.GONE);
        }else {
            lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        // Sets the fields that onBindViewHolder reads; they stay null until this runs.
        nameText = itemView.findViewById(R.id.item_name);
        timeText = itemView.findViewById(R.id.item_time);
        dayText = itemView.findViewById(R.id.item_day);
        lineView = itemView.findViewById(R.id.item_line);
    }
}
