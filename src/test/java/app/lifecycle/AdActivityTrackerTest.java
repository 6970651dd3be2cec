package app.lifecycle;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mobads.sdk.api.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's ad-activity tracker puts a back button on the ad networks' web pages. */
@RunWith(RobolectricTestRunner.class)
public class AdActivityTrackerTest {
    @Test
    public void theBackButtonOnAnAdWebPageClosesIt() {
        AppActivity page = Robolectric.buildActivity(AppActivity.class).setup().get();
        ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
        ImageView back = (ImageView) decor.getChildAt(decor.getChildCount() - 1);
        back.performClick();
        assertTrue(page.isFinishing());
    }
}
