package ad.core.state;

import java.util.ArrayList;
import java.util.List;

import ad.core2.AdPresenter;

/**
 * Passes an event to both names of it on a listener. The listener overrides one name; the other
 * comes back here and is dropped, because the listener is already being told.
 */
final class PresenterEvents {
    private static final ThreadLocal<List<Object>> TELLING = ThreadLocal.withInitial(ArrayList::new);

    private PresenterEvents() {
    }

    private interface Both {
        void tell();
    }

    private static void once(AdPresenterListener listener, String event, Both both) {
        List<Object> telling = TELLING.get();
        for (int i = 0; i < telling.size(); i += 2) {
            if (telling.get(i) == listener && telling.get(i + 1) == event) return;
        }
        telling.add(listener);
        telling.add(event);
        try {
            both.tell();
        } finally {
            telling.remove(telling.size() - 1);
            telling.remove(telling.size() - 1);
        }
    }

    static void loaded(AdPresenterListener l, AdPresenter p) {
        once(l, "loaded", () -> {
            l.onAdLoaded(p);
            l.onAdRendered(p);
        });
    }

    static void exposed(AdPresenterListener l, AdPresenter p) {
        once(l, "exposed", () -> {
            l.onAdClicked(p);
            l.onAdExposed(p);
        });
    }

    static void finished(AdPresenterListener l, AdPresenter p) {
        once(l, "finished", () -> {
            l.onAdFinished(p);
            l.onAdClosed(p);
        });
    }
}
