/*
 * Listener type for template ads; it adds nothing to AdPresenterListener.
 */
package app.ad.sdk.core.response.template;

import ad.core.state.AdPresenterListener;

public interface TemplateAdListener extends AdPresenterListener {
}
