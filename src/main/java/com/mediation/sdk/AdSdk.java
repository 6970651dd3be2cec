package com.mediation.sdk;

import java.util.HashMap;
import java.util.Map;

import app.ad.slot.AdLoader;
import sdk.request.AdRequest;

/**
 * The own mediation SDK's entry for API ads: picks the HTTP ad loader of a request's network (cp).
 * Each loader is an optional module, looked up by class name and built with the request's
 * placement id; a cp without its own API goes to the app's own bid server, which serves every
 * other source.
 */
public final class AdSdk {
    private static final AdSdk instance = new AdSdk();
    private static final String OWN_DSP = "yydsp";
    private static final Map<String, String> LOADERS = new HashMap<>();

    static {
        LOADERS.put(OWN_DSP, "app.ad.price.AdConfigLoader");
        LOADERS.put("yytsapi", "app.ad.price.AdConfigLoader");
        LOADERS.put("bx", "ad.bx.BXNativeAdLoader");
        LOADERS.put("pdd", "ad.pdd.PddAdLoader");
        LOADERS.put("wave", "ad.wave.source.WaveAdSource");
        LOADERS.put("xw", "app.ad.loader.xw.XwAdProvider");
        LOADERS.put("kdxf", "app.ad.kdxf.KdxfAdapter");
        LOADERS.put("tr", "app.ad.tr.TrAdapter");
        LOADERS.put("qhapi", "app.ads.s360.S360AdProvider");
        LOADERS.put("youjing", "app.ad.youjing.YoujingAdapter");
        LOADERS.put("jd", "app.ad.loader2.JdAdLoader");
        LOADERS.put("lenovo", "app.ad.provider.vendorB.VendorBAdLoader");
        LOADERS.put("vendora", "app.ad.provider.vendorA.VendorAdLoader");
    }

    private AdSdk() {
    }

    public static AdSdk getInstance() {
        return instance;
    }

    /** A new loader for the request's network. */
    public AdLoader getLoader(AdRequest request) {
        String className = LOADERS.get(request.cp);
        if (className == null) {
            className = LOADERS.get(OWN_DSP);
        }
        try {
            return (AdLoader) Class.forName(className).getConstructor(String.class).newInstance(request.placementId);
        } catch (Exception e) {
            throw new IllegalStateException("no ad loader for " + request.cp, e);
        }
    }
}
