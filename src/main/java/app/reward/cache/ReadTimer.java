/*
 * Adds up, in milliseconds, the time spent in the background, but only while counting is on.
 * setCounting switches counting, addBackgroundTime adds the time elapsed since a given timestamp,
 * and reset turns counting off and clears the total.
 */
package app.reward.cache;

import app.sdk.AdSdk;

public class ReadTimer {

    public static ReadTimer INSTANCE = new ReadTimer();
    /**
     * 当前的暂停时间 毫秒
     */
    private long pauseTime;

    private boolean counting = false;

    private ReadTimer() {
    }

    public static ReadTimer getInstance() {
        return INSTANCE;
    }

    public long getPauseTime() {
        return pauseTime;
    }

    public void reset() {
        counting = false;
        pauseTime = 0;
    }

    public void addBackgroundTime(long timeOfBackground, boolean needSplash) {
        if (AdSdk.config.enabled) {
            String msg = "timeOfBackground: " + timeOfBackground + " needSplash：" + needSplash;

        }

        // Calls made before setCounting(true), or after reset, are ignored.
        if (!counting) {
            return;
        }

        if (needSplash) {
            // 需要开屏时额外计入3秒
            pauseTime += System.currentTimeMillis() - timeOfBackground
                    + 3000;
        } else {
            pauseTime += System.currentTimeMillis() - timeOfBackground;
        }

        if (AdSdk.config.enabled) {
            String msg1 = "pauseTime: " + pauseTime;
        }
    }

    public void setCounting(boolean isPlaying) {
        this.counting = isPlaying;
    }

}
