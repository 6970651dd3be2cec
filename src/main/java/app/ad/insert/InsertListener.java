/*
 * Presenter listener for insert ads that adds no callbacks of its own.
 */
package app.ad.insert;

import ad.core.state.AdPresenterListener;

public interface InsertListener extends AdPresenterListener {
}
