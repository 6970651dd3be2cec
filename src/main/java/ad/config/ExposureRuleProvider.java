/*
 * Declares an AdMarker that supplies a list of ExposureRule entries.
 */
package ad.config;

import app.ads.core.AdMarker;

import java.util.List;

public interface ExposureRuleProvider extends AdMarker {

    List<ExposureRule> getRules();
}
