// Stand-in for the JD ad SDK's JADNative: loads one native ad made from the slot, reporting exposure when
// the app registers its views and clicks when they are tapped.
package com.jd.ad.sdk.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.model.JADSlot;

import java.util.ArrayList;
import java.util.List;

public class JADNative {

    /** Bidding details of the loaded ad. */
    public static class JADExtra {
        public int getPrice() {
            return 100;
        }
    }

    private final JADSlot slot;
    private final List<JADMaterialData> dataList = new ArrayList<>();

    public JADNative(JADSlot slot) {
        this.slot = slot;
    }

    public void loadAd(JADNativeLoadListener listener) {
        dataList.clear();
        dataList.add(new JADMaterialData(slot.getSlotID()));
        listener.onLoadSuccess();
    }

    public List<JADMaterialData> getDataList() {
        return dataList;
    }

    public JADExtra getJADExtra() {
        return new JADExtra();
    }

    public void registerNativeView(Activity activity, ViewGroup container, List<View> clickViews,
                                   List<View> closeViews, JADNativeInteractionListener listener) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(listener::onClick);
            }
        }
        if (closeViews != null) {
            for (View v : closeViews) {
                v.setOnClickListener(listener::onClose);
            }
        }
        listener.onExposure();
    }

    public void destroy() {
        dataList.clear();
    }
}
