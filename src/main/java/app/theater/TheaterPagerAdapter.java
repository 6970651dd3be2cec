package app.theater;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenvorio.qingcheng.theater.bean.TheaterTabInfoBean;

import java.util.List;

/**
 * One channel page per theater tab, read from the presenter's live tab list; after the list
 * changes every page is rebuilt.
 */
public class TheaterPagerAdapter extends FragmentStatePagerAdapter {

    private final List<TheaterTabInfoBean> tabs;

    public TheaterPagerAdapter(FragmentManager fm, List<TheaterTabInfoBean> tabs) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return TheaterItemPageFragment.newInstance(tabs.get(position));
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getDisplayName();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
