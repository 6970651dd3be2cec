/*
 * Turns the refresh configuration of an ad response into two int arrays indexed by position, one
 * built from the interval list and one from the flag list. applyContent clears both arrays, then
 * each fill method sizes its array to the largest range end, sets every slot to 100 and writes
 * each range's value over its half-open start-to-end span in list order, so a later overlapping
 * range wins.
 */
package app.interval;

import app.ad.sdk.core.config.AdBean;
import app.ad.view.bean.RefreshRange;

import java.util.Arrays;
import java.util.List;

public class IntervalControl {
    public final String label = "IntervalControl";

    public int[] intervalValues;
    public int[] intervalFlags;

    private void fillValues(List<RefreshRange> refreshList) {
        if (refreshList == null) {
            return;
        }
        int size = 0;
        for (RefreshRange refreshRange : refreshList) {
            // Example: ranges [1,3)=5 and [2,4)=8 give size 4 and {100, 5, 8, 8}; an empty list
            // gives a zero-length array.
            size = Math.max(size, refreshRange.end);
        }
        intervalValues = new int[size];
        // 未被区间覆盖的位置默认是100
        Arrays.fill(intervalValues, 100);
        for (RefreshRange refreshRange : refreshList) {
            // A negative start is clamped to 0, and a range whose end is at or below its start
            // writes nothing.
            for (int index = Math.max(0, refreshRange.start); index < refreshRange.end; index++) {
                intervalValues[index] = refreshRange.value;
            }
        }
    }

    private void fillFlags(List<RefreshRange> refreshList) {
        if (refreshList == null) {
            return;
        }
        int size = 0;
        for (RefreshRange refreshRange : refreshList) {
            size = Math.max(size, refreshRange.end);
        }
        intervalFlags = new int[size];
        // 未被区间覆盖的位置默认是100
        Arrays.fill(intervalFlags, 100);
        for (RefreshRange refreshRange : refreshList) {
            for (int index = Math.max(0, refreshRange.start); index < refreshRange.end; index++) {
                // 区间重叠时后面的区间覆盖前面的
                intervalFlags[index] = refreshRange.value;
            }
        }
    }

    public void applyContent(AdBean response) {
        // Cleared first, so a null response or a null list leaves null rather than arrays kept
        // from an earlier response.
        intervalValues = null;
        intervalFlags = null;
        if (response == null) {
            return;
        }
        {
            List<RefreshRange> refreshRangeList = response.refreshConfig.getIntervalList();
            fillValues(refreshRangeList);
        }
        {
            List<RefreshRange> refreshRangeList = response.refreshConfig.getFlagList();
            fillFlags(refreshRangeList);
        }
    }
}
