/*
 * Static end-of-list row: it inflates item_theater_end and both hooks are empty, so the
 * TheaterGroup passed to bind is ignored.
 */
package app.theater.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.zenvorio.qingcheng.R;

import app.list.adapter.BaseViewHolder;
import app.theater.bean.TheaterGroup;

public class EndViewHolder extends BaseViewHolder<TheaterGroup> {

    public EndViewHolder(Context context, ViewGroup viewGroup) {
        super(context, viewGroup, R.layout.item_theater_end);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onBindViewHolder(TheaterGroup item) {

    }
}
