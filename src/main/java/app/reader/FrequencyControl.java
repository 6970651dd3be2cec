package app.reader;

import android.util.SparseArray;

import java.util.ArrayDeque;

import app.reward.cache.ReadGate;

/**
 * How often the reader page may ask for an ad: each book gets at most the per-minute limit of the
 * reader insert site (15, from its config through ReadGate) of requests in any minute.
 */
public class FrequencyControl {
    private static final FrequencyControl INSTANCE = new FrequencyControl();
    private static final long MINUTE_MS = 60_000L;

    /** Per book, the times of the requests let through within the last minute. */
    private final SparseArray<ArrayDeque<Long>> requests = new SparseArray<>();

    public static FrequencyControl getInstance() {
        return INSTANCE;
    }

    /**
     * True when the book already had its minute's requests. Otherwise the call counts as a request
     * let through (the handles ask right before they load). The limit is per book, whatever the
     * chapter number.
     */
    public synchronized boolean isLimited(int bookId, int chapterNo) {
        ArrayDeque<Long> times = requests.get(bookId);
        if (times == null) {
            times = new ArrayDeque<>();
            requests.put(bookId, times);
        }
        long now = System.currentTimeMillis();
        while (!times.isEmpty() && now - times.peekFirst() >= MINUTE_MS) {
            times.pollFirst();
        }
        if (times.size() >= ReadGate.getInstance().getMinuteLimit(15)) {
            return true;
        }
        times.addLast(now);
        return false;
    }
}
