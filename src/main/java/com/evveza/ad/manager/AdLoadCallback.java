package com.evveza.ad.manager;

import android.content.Context;

import java.util.List;

import app.ad.core.base.loader.AdLoadListener;

/**
 * What a manager tells the one who asked for ads. The managers and the handlers came to use
 * several names for each event; every name of an event reaches the others, so a callback may
 * override whichever name it uses and the manager may call whichever name it knows.
 */
public interface AdLoadCallback<T> extends AdLoadListener<T> {

    /** Ads are ready. */
    default void onLoaded(List<T> ads) {
        AdLoadEvents.loaded(this, ads);
    }

    default void onSuccess(List<T> ads) {
        AdLoadEvents.loaded(this, ads);
    }

    default void onResponse(List<T> ads) {
        AdLoadEvents.loaded(this, ads);
    }

    default void onAdsLoaded(List<T> ads) {
        AdLoadEvents.loaded(this, ads);
    }

    default void onResponsesLoaded(List<T> ads) {
        AdLoadEvents.loaded(this, ads);
    }

    /** The request failed or found no ad. */
    default void onError(int code, String msg) {
        AdLoadEvents.failed(this, code, msg);
    }

    default void onFail(int code, String msg) {
        AdLoadEvents.failed(this, code, msg);
    }

    default void onFailed(int code, String msg) {
        AdLoadEvents.failed(this, code, msg);
    }

    default void onLoadFailed(int code, String msg) {
        AdLoadEvents.failed(this, code, msg);
    }

    default void onAdFailed(int code, String msg) {
        AdLoadEvents.failed(this, code, msg);
    }

    /** The site's config tells to load through another site's pool first. */
    default void onRedirect(Context context, boolean preLoadConfig, boolean onlyRedirect) {
        AdLoadEvents.redirect(this, context, preLoadConfig, onlyRedirect);
    }

    default void prepareLoad(Context context, boolean preLoadConfig, boolean onlyRedirect) {
        AdLoadEvents.redirect(this, context, preLoadConfig, onlyRedirect);
    }

    default void onPreLoad(Context context, boolean preLoadConfig, boolean onlyRedirect) {
        AdLoadEvents.redirect(this, context, preLoadConfig, onlyRedirect);
    }

    default void onPreload(Context context, boolean preLoadConfig, boolean onlyRedirect) {
        AdLoadEvents.redirect(this, context, preLoadConfig, onlyRedirect);
    }

    default void requestAd(Context context, boolean preLoadConfig, boolean onlyRedirect) {
        AdLoadEvents.redirect(this, context, preLoadConfig, onlyRedirect);
    }

    default void load(Context context, boolean preLoadConfig, boolean onlyRedirect) {
        AdLoadEvents.redirect(this, context, preLoadConfig, onlyRedirect);
    }

    /** The site's own config is in place (loaded or cached), so its own pool loads again. */
    default void onCache(Context context) {
        AdLoadEvents.configReady(this, context);
    }

    default void onConfigLoaded(Context context) {
        AdLoadEvents.configReady(this, context);
    }

    default void onPrepared(Context context) {
        AdLoadEvents.configReady(this, context);
    }

    default void onContextReady(Context context) {
        AdLoadEvents.configReady(this, context);
    }

    default void onInit(Context context) {
        AdLoadEvents.configReady(this, context);
    }

    default void onAdRequest(Context context) {
        AdLoadEvents.configReady(this, context);
    }

    default void onContextAttached(Context context) {
        AdLoadEvents.configReady(this, context);
    }

    default void reset(Context context) {
        AdLoadEvents.configReady(this, context);
    }

    /** A load round for this request started. */
    default void onStart() {
        AdLoadEvents.started(this);
    }

    default void onStarted() {
        AdLoadEvents.started(this);
    }

    default void onRequestStart() {
        AdLoadEvents.started(this);
    }

    /** The request is answered, with or without ads. */
    default void onFinish() {
        AdLoadEvents.finished(this);
    }

    default void onFinished() {
        AdLoadEvents.finished(this);
    }

    default void onComplete() {
        AdLoadEvents.finished(this);
    }

    /** The request was dropped before it was answered. */
    default void onCancel() {
        onFinish();
    }

    /** The pool asks its sources again for this request. */
    default void onRetry(Context context) {
    }

    default boolean isRetryEnabled() {
        return true;
    }

    /** An interrupted request takes no more ads. */
    default boolean isInterrupted() {
        return false;
    }
}
