package com.mediation.sdk.cp;

import sdk.request.AdRequest;

/**
 * The request of the own mediation SDK's loaders (splash, reward, insert): an AdRequest that names
 * its placement by ad id and source type and carries the mediation strategy and session.
 */
public class AdSlot extends AdRequest {

    public static class AdRequestBuilder extends AdRequest.Builder<AdRequestBuilder, AdSlot> {
        public AdRequestBuilder() {
            super(new AdSlot());
        }
    }
}
