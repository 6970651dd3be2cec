package app.base.util;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

import app.core.util.VisibilityFragment;

/**
 * Plain activity base of the app: an AppCompatActivity, so fragments and the support action bar
 * are available to every screen.
 */
public class BaseActivity extends AppCompatActivity {
    /** Back goes first to the showing fragments, newest first, as MainActivity does. */
    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof VisibilityFragment && ((VisibilityFragment) fragment).isShow()
                    && ((VisibilityFragment) fragment).hasShowingChild()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
