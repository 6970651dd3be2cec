package app.base.ad.page.manager.banner;

import ad.core.state.impl.AdViewPresenter;
import app.ad.sdk.core.loader.pool.AdPoolLoader;

/**
 * The pool of a reader page ad site (the banner, site 5, and the insert screen, site 15); the pool
 * base loads it by the site's config.
 */
public class PoolBannerManager extends AdPoolLoader<AdViewPresenter> {
}
