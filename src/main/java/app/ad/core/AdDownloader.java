package app.ad.core;

/**
 * Downloads the app an API native ad promotes; an ad without one returns null.
 */
public interface AdDownloader {
}
