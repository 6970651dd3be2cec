/*
 * Adds no members of its own; it only takes on the activity renderer contract it extends.
 */
package app.ad.contract;

import ad.core.render.AdActivityRenderer;

public interface ActivityAdApi extends AdActivityRenderer {
}
