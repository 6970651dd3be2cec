/*
 * Keeps today's ad counters in the AdTouchCache store, which it fetches from ServiceLocator on
 * every access: a reward count, click counts keyed "site_cp", and a watch-time snapshot per site.
 * The two writers first compare the current "yyyy-MM-dd" string with the stored date. On a
 * mismatch they wipe everything with resetCache and stamp today before updating. The readers never
 * reset anything; when the stored date is not today they return 0, so older numbers stay stored
 * but read as zero.
 */
package app.adcache;

import com.zenvorio.common.Util;

import app.data.conf.WatchTimeTracker;
import app.service.ServiceLocator;

public final class AdCacheHelper {

    public static void incrementRewardCount() {
        String today = Util.DateUtil.formatNow("yyyy-MM-dd");
        // 日期变化时清空当日统计
        if (!today.equals(ServiceLocator.instance.get(AdTouchCache.class).getDate())) {
            // resetCache sets the date to "", so today's date must be stamped after it, never
            // before.
            resetCache();
            ServiceLocator.instance.get(AdTouchCache.class).setDate(today);
        }
        int count = ServiceLocator.instance.get(AdTouchCache.class).getRewardCount();
        ServiceLocator.instance.get(AdTouchCache.class).setRewardCount(count + 1);
    }

    public static void recordCpClick(final int site, final String cp) {
        String today = Util.DateUtil.formatNow("yyyy-MM-dd");

        // 日期变化时清空当日统计
        if (!today.equals(ServiceLocator.instance.get(AdTouchCache.class).getDate())) {
            resetCache();
            ServiceLocator.instance.get(AdTouchCache.class).setDate(today);
        }

        // Keys join site and cp with "_", e.g. site 3 and cp "a" give "3_a"; an absent key starts
        // from 0, so the first click stores 1.
        Integer times = ServiceLocator.instance.get(AdTouchCache.class).getCpCountMaps().get(site + "_" + cp);
        if (times == null) {
            times = 0;
        }
        ServiceLocator.instance.get(AdTouchCache.class).getCpCountMaps().put(site + "_" + cp, ++times);
        // The time map is keyed by site alone, so every cp on a site shares one entry, overwritten
        // at each click with today's watch time divided by 1000.
        ServiceLocator.instance.get(AdTouchCache.class).getCpTimeMaps().put(site + "", WatchTimeTracker.getTodayWatchTime() / 1000L);
    }

    public static void resetCache() {
        // An empty date never equals today, so readers return 0 until a writer stamps the date
        // again.
        ServiceLocator.instance.get(AdTouchCache.class).setDate("");
        ServiceLocator.instance.get(AdTouchCache.class).setRewardCount(0);
        ServiceLocator.instance.get(AdTouchCache.class).getCpCountMaps().clear();
        ServiceLocator.instance.get(AdTouchCache.class).getCpTimeMaps().clear();
    }

    public static int getCpCount(final int site, final String cp) {

        String today = Util.DateUtil.formatNow("yyyy-MM-dd");
        if (today.equals(ServiceLocator.instance.get(AdTouchCache.class).getDate())) {
            Integer times = ServiceLocator.instance.get(AdTouchCache.class).getCpCountMaps().get(site + "_" + cp);
            if (times == null) {
                times = 0;
            }
            return times;

        }
        return 0;
    }

    public static long getSiteTime(int site, String cp) {
        String today = Util.DateUtil.formatNow("yyyy-MM-dd");
        if (today.equals(ServiceLocator.instance.get(AdTouchCache.class).getDate())) {
            // Reads the entry recordCpClick stored under the site number alone.
            Long time = ServiceLocator.instance.get(AdTouchCache.class).getCpTimeMaps().get(site + "");
            if (time == null) {
                time = 0L;
            }
            return time;
        }
        return 0L;
    }

    public static long getRewardCount() {
        String today = Util.DateUtil.formatNow("yyyy-MM-dd");
        if (today.equals(ServiceLocator.instance.get(AdTouchCache.class).getDate())) {
            return ServiceLocator.instance.get(AdTouchCache.class).getRewardCount();
        }
        return 0;
    }

    public static int getTotalCount(int cp) {
        String today = Util.DateUtil.formatNow("yyyy-MM-dd");
        int result = 0;
        if (today.equals(ServiceLocator.instance.get(AdTouchCache.class).getDate())) {
            // Sums every "site_cp" count recorded today, e.g. {"1_a"=2, "2_b"=3} gives 5; null
            // values add 0.
            for (Integer i : ServiceLocator.instance.get(AdTouchCache.class).getCpCountMaps().values()) {
                result += i == null ? 0 : i;
            }
        }
        return result;
    }

}
