package app.ad.sdk.base.loader.pool;

import ad.core2.AdPresenter;
import app.ad.sdk.core.loader.pool.AdPoolLoader;

/** The pool base of the splash pool. */
public abstract class BasePoolLoader<T extends AdPresenter> extends AdPoolLoader<T> {
}
