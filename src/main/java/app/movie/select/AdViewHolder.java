/*
 * Binds an ad item in the movie list. On each bind, a positive ad state shows the remove-ad label.
 * If the AdRequester has not loaded yet, the position goes back to the owner through
 * refreshCallback; otherwise the ad is requested and rendered into adStreamContainer and each
 * AdResult is logged. The dataChanged flag is set by onDataChanged only when a different
 * AdRequester instance arrives, and it gates the whole bind, so rebinding the same requester
 * neither refreshes nor renders again.
 */
package app.movie.select;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;
import com.zenvorio.common.lambda.Function1;
import com.zenvorio.qingcheng.MainActivity;

import ad.core.model.AdRequester;
import ad.core.model.AdResult;
import app.coroutine.Logger;
import app.list.adapter.BaseViewHolder;

import java.util.Locale;

public class AdViewHolder extends BaseViewHolder<AdRequester> {

    /**
     * refresh is called with viewHolderPosition when the bound requester has not loaded; the
     * holder never starts that load itself.
     */
    public AdViewHolder(Context context,
                        ViewGroup parent,
                        @NonNull Function1<Integer> refresh) {
        super(context, parent, R.layout.item_video_ad);
        refreshCallback = refresh;
    }

    public FrameLayout adStreamContainer;

    public TextView closeAdText;

    public TextView removeAdText;

    /**
     * Subscriber for requestAndRender; it logs every reported AdResult together with this holder's
     * position.
     */
    private void logState(AdResult nativeAdResult) {
        Logger.debug("AD_MANAGER", "video_draw,state=" + nativeAdResult + "  position=" + viewHolderPosition);
    }

    @Override
    public void onBindViewHolder(AdRequester data) {
        // Only acts after onDataChanged saw a new instance, so an ad already rendered into the
        // container is not requested again when the same requester is rebound.
        if (dataChanged) {
            int days = data.getAdState();
            // A positive value shows the label with the number formatted in, e.g. 30 gives "
            // 免30分钟广告"; zero or a negative value hides it.
            if (days > 0) {
                removeAdText.setVisibility(View.VISIBLE);
                removeAdText.setText(String.format(Locale.getDefault(), " 免%d分钟广告",
                        days));
            } else {
                removeAdText.setVisibility(View.GONE);
            }
            Logger.debug("AD_MANAGER", "item bind  position=" + viewHolderPosition + "   " + hashCode());
            if (!data.isLoaded()) {
                Logger.debug("AD_MANAGER", "item refresh  position=" + viewHolderPosition + "   " + hashCode());
                // The flag is still cleared below, so a later bind acts only if onDataChanged
                // again receives a different requester instance.
                refreshCallback.call(viewHolderPosition);
            } else {
                Logger.info("AD_MANAGER", "视频流广告尝试渲染");
                data.requestAndRender(adStreamContainer)
                        .subscribe(this::logState);
            }
            dataChanged = false;
        }
    }

    public final Function1<Integer> refreshCallback;

    /**
     * Starts false, so a bind before any onDataChanged call does nothing.
     */
    public boolean dataChanged = false;

    @Override
    public void onDataChanged(AdRequester desired, AdRequester given) {
        super.onDataChanged(desired, given);
        // Compares references, not equals, so an equal but distinct requester still counts as
        // changed.
        dataChanged = desired != given;
    }

    @Override
    public void initView() {
        adStreamContainer = itemView.findViewById(R.id.ad_stream_container);
        closeAdText = itemView.findViewById(R.id.text_close_ad);
        proxyTimeClick(closeAdText);
        removeAdText = itemView.findViewById(R.id.text_remove_ad);
        proxyTimeClick(removeAdText);
        // Only when the host is MainActivity are both labels moved to a 94dp top margin, keeping
        // their other margins. The casts require both labels to sit in a FrameLayout.
        if (itemView.getContext() instanceof MainActivity) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) closeAdText
                    .getLayoutParams();
            params.setMargins(params.leftMargin, Util.Screen.dp2px(94),
                    params.rightMargin, params.bottomMargin);
            closeAdText.setLayoutParams(params);
            params = (FrameLayout.LayoutParams) removeAdText.getLayoutParams();
            params.setMargins(params.leftMargin, Util.Screen.dp2px(94),
                    params.rightMargin, params.bottomMargin);
            removeAdText.setLayoutParams(params);
        }
    }
}
