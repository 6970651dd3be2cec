package com.mediation.sdk.ad.splash;

import android.view.ViewGroup;

/**
 * A splash ad the own ad SDK loaded from an HTTP ad source: shown into a container, with the
 * source, price and bidding notices the mediation wrappers read.
 */
public interface SplashAd {
    void showSplash(ViewGroup container, SplashAdInteractionListener listener);

    String getAdSource();

    int getAdSourceType();

    String getSdkName();

    String getAdTitle();

    int getPrice();

    int getEcpm();

    int getWeight();

    /** Seconds the splash counts down before it closes itself. */
    int getCountdown();

    boolean isClicked();

    boolean isInteractive();

    boolean isValid();

    String getClickData();

    void biddingSuccess(int price);

    /** reason: 1 lost on price, 2 lost for another reason. */
    void biddingFail(int price, int reason, String winner);

    void destroyAd();
}
