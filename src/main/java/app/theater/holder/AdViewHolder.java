/*
 * List row that hosts an ad: each bind asks the manager supplied by the provider to load an ad
 * into the row's root FrameLayout, and close results are forwarded as this holder's position
 * through the emitter so the owner can drop the row.
 */
package app.theater.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenvorio.qingcheng.R;
import com.zenvorio.ad.base.AdManager;
import com.zenvorio.common.lambda.FunctionGet;

import ad.core.model.AdRequest;
import ad.core.model.AdResult;
import app.list.adapter.BaseViewHolder;
import app.task.chain.IntegerTask;
import app.theater.bean.TheaterGroup;

public class AdViewHolder extends BaseViewHolder<TheaterGroup> {

    public FunctionGet<AdManager> adManagerProvider;
    public IntegerTask positionEmitter;

    public AdViewHolder(Context context, ViewGroup viewGroup, FunctionGet<AdManager> function, IntegerTask integerTask) {
        super(context, viewGroup, R.layout.item_theater_1n_ad);

        adManagerProvider = function;
        positionEmitter = integerTask;
    }

    private void onAdEvent(AdResult adResult) {
        // Read when the result arrives, not captured at bind, so it is the holder's position at
        // event time.
        int position = viewHolderPosition;
        // The banner handler's close (code 3) is the row's remove event, forwarded with this
        // holder's position
        if (adResult.code == 3) {
            positionEmitter.emit(position);
        }
    }

    @Override
    public void onBindViewHolder(TheaterGroup item) {
        // The bound item is unused, and the cast requires the layout root to be a FrameLayout;
        // every bind issues a fresh request.
        adManagerProvider.get().requestAd((FrameLayout) itemView, new AdRequest(0, 0))
                .onResult(this::onAdEvent);
    }

    @Override
    public void initView() {

    }
}
