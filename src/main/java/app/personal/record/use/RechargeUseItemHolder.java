/*
 * Fills one usage-record row of the item_record_recharge_vip layout with the record's name, its
 * update time and its totalCost as a deduction, so totalCost 30 shows "-30阅点". The shared record
 * list serves only to find the last row, whose divider is hidden.
 */
package app.personal.record.use;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.personal.record.use.RechargeUseBean;

import app.list.adapter.BaseViewHolder;

import java.util.List;

public class RechargeUseItemHolder extends BaseViewHolder<RechargeUseBean.RechargeUseItem> {

    private TextView nameText;
    private TextView timeText;
    private TextView dayText;
    private View lineView;

    /**
     * The same list the adapter shows; it is read on each bind, so its current size decides which
     * row is last.
     */
    public List<RechargeUseBean.RechargeUseItem> items;

    public RechargeUseItemHolder(Context context, ViewGroup viewGroup, List<RechargeUseBean.RechargeUseItem> items) {
        super(context, viewGroup, R.layout.item_record_recharge_vip);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RechargeUseBean.RechargeUseItem rechargeVipItem) {
        nameText.setText(rechargeVipItem.name);
        timeText.setText(rechargeVipItem.updateTime);

        dayText.setText("-" + rechargeVipItem.totalCost + "阅点");

        // Both branches set visibility because a holder is reused. With 5 records, the holder at
        // position 4 hides its line, and if it later binds position 2 it must show the line again.
        if (getViewHolderPosition() == items.size() - 1){
            lineView.setVisibility(View.GONE);
        }else {
            lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        // Fills the fields that onBindViewHolder uses; until this runs they are null.
        nameText = itemView.findViewById(R.id.item_name);
        timeText = itemView.findViewById(R.id.item_time);
        dayText = itemView.findViewById(R.id.item_day);
        lineView = itemView.findViewById(R.id.item_line);
    }
}
