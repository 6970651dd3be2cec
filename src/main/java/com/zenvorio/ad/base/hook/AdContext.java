package com.zenvorio.ad.base.hook;

import android.content.ContextWrapper;

import app.sdk.AdSdk;

/**
 * The ad SDK's application context, for ad views made before any screen hands one over.
 */
public class AdContext extends ContextWrapper {

    public AdContext() {
        super(AdSdk.getContext());
    }
}
