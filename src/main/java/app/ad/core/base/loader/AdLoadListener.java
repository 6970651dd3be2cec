package app.ad.core.base.loader;

import java.util.List;

/** The two answers a pool gives a waiting request: its ads, or why there are none. */
public interface AdLoadListener<T> {

    void onSuccess(List<T> ads);

    void onFail(int code, String msg);
}
