package com.mediation.sdk.ad.splash;

/**
 * What a shown splash ad reports: exposure, the countdown ticks, click, skip or time-over, close,
 * and the download of an app ad.
 */
public interface SplashAdInteractionListener {
    void onAdExposed();

    void onAdTick(int time);

    void onAdClick();

    void onAdSkip();

    void onAdTimeOver();

    void onAdClose();

    void onAdError(int code, String message);

    void onStartDownload();

    void onDownloadProgress(int progress);

    void onDownloadFinished();

    void onInstalled();
}
