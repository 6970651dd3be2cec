/*
 * Serves a caller-built list of page fragments to a ViewPager and returns those same instances.
 * Listeners set on them beforehand therefore stay attached.
 */
package app.recharge;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class RechargePagerAdapter extends FragmentStatePagerAdapter {
    private final List<RechargePageFragment> pages;

    public RechargePagerAdapter(@NonNull FragmentManager fm, List<RechargePageFragment> pages) {
        // Only the visible page is resumed; the other pages stay at most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }
}
