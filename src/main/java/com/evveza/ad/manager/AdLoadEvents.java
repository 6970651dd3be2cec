package com.evveza.ad.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes one event to every name of it on a callback. The callback overrides one name; the others
 * come back here and are dropped, because the callback is already being told.
 */
final class AdLoadEvents {
    private static final ThreadLocal<List<Object>> TELLING = ThreadLocal.withInitial(ArrayList::new);

    private AdLoadEvents() {
    }

    private static boolean begin(Object callback, String event) {
        List<Object> telling = TELLING.get();
        for (int i = 0; i < telling.size(); i += 2) {
            if (telling.get(i) == callback && telling.get(i + 1) == event) {
                return false;
            }
        }
        telling.add(callback);
        telling.add(event);
        return true;
    }

    private static void end() {
        List<Object> telling = TELLING.get();
        telling.remove(telling.size() - 1);
        telling.remove(telling.size() - 1);
    }

    static <T> void loaded(AdLoadCallback<T> c, List<T> ads) {
        if (!begin(c, "loaded")) return;
        try {
            c.onLoaded(ads);
            c.onSuccess(ads);
            c.onResponse(ads);
            c.onAdsLoaded(ads);
            c.onResponsesLoaded(ads);
        } finally {
            end();
        }
    }

    static void failed(AdLoadCallback<?> c, int code, String msg) {
        if (!begin(c, "failed")) return;
        try {
            c.onError(code, msg);
            c.onFail(code, msg);
            c.onFailed(code, msg);
            c.onLoadFailed(code, msg);
            c.onAdFailed(code, msg);
        } finally {
            end();
        }
    }

    static void redirect(AdLoadCallback<?> c, Context context, boolean preLoadConfig, boolean onlyRedirect) {
        if (!begin(c, "redirect")) return;
        try {
            c.onRedirect(context, preLoadConfig, onlyRedirect);
            c.prepareLoad(context, preLoadConfig, onlyRedirect);
            c.onPreLoad(context, preLoadConfig, onlyRedirect);
            c.onPreload(context, preLoadConfig, onlyRedirect);
            c.requestAd(context, preLoadConfig, onlyRedirect);
            c.load(context, preLoadConfig, onlyRedirect);
        } finally {
            end();
        }
    }

    static void configReady(AdLoadCallback<?> c, Context context) {
        if (!begin(c, "config")) return;
        try {
            c.onCache(context);
            c.onConfigLoaded(context);
            c.onPrepared(context);
            c.onContextReady(context);
            c.onInit(context);
            c.onAdRequest(context);
            c.onContextAttached(context);
            c.reset(context);
        } finally {
            end();
        }
    }

    static void started(AdLoadCallback<?> c) {
        if (!begin(c, "started")) return;
        try {
            c.onStart();
            c.onStarted();
            c.onRequestStart();
        } finally {
            end();
        }
    }

    static void finished(AdLoadCallback<?> c) {
        if (!begin(c, "finished")) return;
        try {
            c.onFinish();
            c.onFinished();
            c.onComplete();
        } finally {
            end();
        }
    }
}
