/*
 * Feeds a RecyclerView wall of ad presenters kept in adList, a copy of the constructor's list.
 * getItemViewType picks a type from the row's position modulo 5 and the ad's source string.
 * onCreateViewHolder maps that type to a big top layout or a small layout and a holder class, and
 * onBindViewHolder passes the presenter and position to the holder. Every holder gets
 * innerListener: an item event removes that presenter, and a shown ad fires clickListener. addAds
 * and removeAd change adList only while holding its lock.
 */
package app.zenraria;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evveza.ad.R;
import com.evveza.common.YYLog;

import ad.core2.AdPresenter;
import ad.core.state.AdPresenterUtils;
import ad.core.state.impl.AdViewPresenter;
import app.zenraria.holder.WallAdViewHolder;
import app.zenraria.item.WallOtherAdHolder;
import app.zenraria.item.WallTopAdHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NotifyDataSetChanged")
public class ZenraRiaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final String tag = "ZenraRiaAdapter";

    /**
     * Called from innerListener.onAdShown, so it fires when a wall ad is shown; it may be null.
     */
    public AdClickListener clickListener;
    public interface AdClickListener {
        void onAdClick();
    }

    /**
     * Types 1 to 6 are the big top layouts and 7 to 12 the small ones; getItemViewType returns 0
     * for a null entry, which onCreateViewHolder's last branch treats as the small mix layout.
     */
    public final int viewTypeMixTop = 1;
    public final int viewTypeGdtTop = 2;
    public final int viewTypeHuaweiTop = 3;
    public final int viewTypeOppoTop = 4;
    public final int viewTypeTanxTop = 5;
    public final int viewTypeVivoTop = 6;

    public final int viewTypeMixOther = 7;
    public final int viewTypeGdtOther = 8;
    public final int viewTypeHuaweiOther = 9;
    public final int viewTypeOppoOther = 10;
    public final int viewTypeTanxOther = 11;
    public final int viewTypeVivoOther = 12;

    @NonNull
    public final List<AdViewPresenter> adList;

    public WeakReference<Activity> activityRef;

    public ZenraRiaAdapter(@NonNull List<AdViewPresenter> list, WeakReference<Activity> act, AdClickListener listener) {
        // adList is a new ArrayList filled from list, so later adds or removals on the caller's
        // list are not seen here.
        adList = new ArrayList<>();
        adList.addAll(list);
        activityRef = act;
        clickListener = listener;
    }

    private void removeAd(RecyclerView.ViewHolder viewHolder, AdViewPresenter resp, int position) {
        synchronized (adList) {
            // Matches by identity, not equals, and removes only the first match; if the presenter
            // is no longer in the list, nothing changes and nothing is notified.
            Iterator<AdViewPresenter> iterator = adList.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                // The entry that raised the event is removed, and its own index is notified.
                if (iterator.next() == resp) {
                    iterator.remove();
                    notifyItemRemoved(index);
                    break;
                }
                index++;
            }
        }
    }

    public void addAds(List<AdViewPresenter> newDataList) {
        synchronized (adList) {
            // Appends after the existing entries and refreshes every row, so new rows take their
            // types from their final positions.
            adList.addAll(newDataList);
            notifyDataSetChanged();
        }
    }

    @NonNull
    public List<String> getRecentNames() {
        // Sources of the last five entries, oldest first. Example: 8 entries give indices 3 to 7,
        // 3 entries give all three, and an empty list gives an empty result.
        List<String> lastFiveNames = new ArrayList<>();
        int size = adList.size();
        if (size < 5) {
            for (AdViewPresenter ad : adList) {
                lastFiveNames.add(ad.getAdInfo().getSource());
            }
        } else {
            int lastElementIndex = adList.size() - 1;
            int startIndex = size - 5;
            for (int i = startIndex; i <= lastElementIndex; i++) {
                lastFiveNames.add(adList.get(i).getAdInfo().getSource());
            }
        }
        return lastFiveNames;
    }

    @Override
    public int getItemCount() {
        return adList.size();
    }

    @Override
    public int getItemViewType(int position) {
        AdViewPresenter itemData = adList.get(position);
        if (itemData == null) return 0;
        // A row whose position is a multiple of 5 gets a top type and every other row a small
        // type, each chosen by source. Example: position 5 gives 5 % 5 = 0 and a top type;
        // position 6 with a source that has no case gives viewTypeMixOther (7).
        int modePosition = position % 5;
        String source = itemData.getAdInfo().getSource();
        int viewType;
        if (modePosition == 0) {
            switch (source) {
                case "huawei":
                    viewType = viewTypeHuaweiTop;
                    break;
                case "guangdiantong":
                    viewType = viewTypeGdtTop;
                    break;
                case "oppo":
                    viewType = viewTypeOppoTop;
                    break;
                case "tanxsdk":
                    viewType = viewTypeTanxTop;
                    break;
                case "vivo":
                    viewType = viewTypeVivoTop;
                    break;
                default:
                    viewType = viewTypeMixTop;
                    break;
            }
        } else {
            switch (source) {
                case "huawei":
                    viewType = viewTypeHuaweiOther;
                    break;
                case "guangdiantong":
                    viewType = viewTypeGdtOther;
                    break;
                case "oppo":
                    viewType = viewTypeOppoOther;
                    break;
                case "tanxsdk":
                    viewType = viewTypeTanxOther;
                    break;
                case "vivo":
                    viewType = viewTypeVivoOther;
                    break;
                default:
                    viewType = viewTypeMixOther;
                    break;
            }
        }

        return viewType;
    }

    /**
     * The cast is unchecked, so every holder made by onCreateViewHolder must be a
     * WallAdViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ((WallAdViewHolder) holder).bind(adList.get(position), position);
    }

    /**
     * 内部广告事件回调
     */
    public WallAdEventListener innerListener = new WallAdEventListener() {
        @Override
        public void onAdItemEvent(RecyclerView.ViewHolder holder, AdViewPresenter resp, int position) {
            removeAd(holder, resp, position);
        }

        @Override
        public void onAdShown(AdPresenter response) {
            if (clickListener != null) {
                clickListener.onAdClick();
            }
        }

        // Passes this listener and the response to AdPresenterUtils.notifyAdResult; the remaining
        // callbacks do nothing.
        @Override public void onAdLoaded(AdPresenter response) {AdPresenterUtils.notifyAdResult(this, response);}
        @Override public void onAdError(int code, String message) {}
        @Override public void onAdClicked(AdPresenter response) {}
        @Override public void onDownloadTipsDialogShow() {}
        @Override public void onStartDownload() {}
        @Override public void onDownloadTipsDialogDismiss() {}
        @Override public void onAdFinished(AdPresenter response) {}
    };

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        YYLog.logD(tag, "viewType: " + viewType);

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types 1 to 6 build a WallTopAdHolder over the matching big layout, each given
        // activityRef and innerListener.
        if (viewType == viewTypeMixTop)
            return new WallTopAdHolder(inflater.inflate(R.layout.ad_mix_wall_top_big, parent, false), activityRef, innerListener);
        else if (viewType == viewTypeGdtTop)
            return new WallTopAdHolder(inflater.inflate(R.layout.ad_gdt_wall_top_big, parent, false), activityRef, innerListener);
        else if (viewType == viewTypeHuaweiTop)
            return new WallTopAdHolder(inflater.inflate(R.layout.ad_huawei_wall_top_big, parent, false), activityRef, innerListener);
        else if (viewType == viewTypeOppoTop)
            return new WallTopAdHolder(inflater.inflate(R.layout.ad_oppo_wall_top_big, parent, false), activityRef, innerListener);
        else if (viewType == viewTypeTanxTop)
            return new WallTopAdHolder(inflater.inflate(R.layout.ad_tanx_wall_top_big, parent, false), activityRef, innerListener);
        else if (viewType == viewTypeVivoTop)
            return new WallTopAdHolder(inflater.inflate(R.layout.ad_vivo_wall_top_big, parent, false), activityRef, innerListener);

        // Types 7 to 12 build a WallOtherAdHolder over the matching small layout; 0 or any other
        // value falls back to the small mix layout.
        if (viewType == viewTypeMixOther)
            return new WallOtherAdHolder(inflater.inflate(R.layout.ad_mix_wall_other_small, parent, false), activityRef, innerListener);
        else if (viewType == viewTypeGdtOther)
            return new WallOtherAdHolder(inflater.inflate(R.layout.ad_gdt_wall_other_small, parent, false), activityRef, innerListener);
        else if (viewType == viewTypeHuaweiOther)
            return new WallOtherAdHolder(inflater.inflate(R.layout.ad_huawei_wall_other_small, parent, false), activityRef, innerListener);
        else if (viewType == viewTypeOppoOther)
            return new WallOtherAdHolder(inflater.inflate(R.layout.ad_oppo_wall_other_small, parent, false), activityRef, innerListener);
        else if (viewType == viewTypeTanxOther)
            return new WallOtherAdHolder(inflater.inflate(R.layout.ad_tanx_wall_other_small, parent, false), activityRef, innerListener);
        else if (viewType == viewTypeVivoOther)
            return new WallOtherAdHolder(inflater.inflate(R.layout.ad_vivo_wall_other_small, parent, false), activityRef, innerListener);
        else
            return new WallOtherAdHolder(inflater.inflate(R.layout.ad_mix_wall_other_small, parent, false), activityRef, innerListener);
    }
}
