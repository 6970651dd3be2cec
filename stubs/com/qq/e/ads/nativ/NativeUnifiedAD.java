// Stand-in for the Tencent GDT ad SDK's NativeUnifiedAD: loads as many self-rendered image ads as asked
// for, made from the request; a request without a placement gets no ad (5004). A bound ad reports its
// show at once and a click when one of its click views is tapped.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        if (TextUtils.isEmpty(posId)) {
            listener.onNoAD(new AdError(5004, "no ad"));
            return;
        }
        List<NativeUnifiedADData> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, count); i++) {
            ads.add(new Ad(posId));
        }
        listener.onADLoaded(ads);
    }

    private static class Ad implements NativeUnifiedADData {
        /** Pattern type of a large image with title and text, as the SDK numbers them. */
        private static final int NATIVE_2IMAGE_2TEXT = 1;

        private final String posId;
        private NativeADEventListener eventListener;

        Ad(String posId) {
            this.posId = posId;
        }

        @Override
        public int getAdPatternType() {
            return NATIVE_2IMAGE_2TEXT;
        }

        @Override
        public boolean isAppAd() {
            return false;
        }

        @Override
        public int getPictureWidth() {
            return 1280;
        }

        @Override
        public int getPictureHeight() {
            return 720;
        }

        @Override
        public String getTitle() {
            return "广告" + posId;
        }

        @Override
        public String getDesc() {
            return "广告位" + posId;
        }

        @Override
        public String getIconUrl() {
            return "";
        }

        @Override
        public List<String> getImgList() {
            return Collections.singletonList("http://ads.example/creative/" + posId + ".png");
        }

        @Override
        public int getECPM() {
            return 100;
        }

        @Override
        public void setNativeAdEventListener(NativeADEventListener listener) {
            eventListener = listener;
        }

        @Override
        public void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
            if (clickViews != null) {
                for (View view : clickViews) {
                    view.setOnClickListener(v -> eventListener.onADClicked());
                }
            }
            if (eventListener != null) {
                eventListener.onADExposed();
            }
        }
    }
}
