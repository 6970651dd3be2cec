package app.movie.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H6: the episode row opens the picker, which marks the current and locked episodes and jumps to the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class MovieSelectDialogTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @After
    public void close() {
        VideoPlayFragmentTest.closePage();
    }

    @Test
    public void pickerJumpsToTheTappedEpisode() throws Exception {
        VideoPlayFragment page = VideoPlayFragmentTest.page(VideoPlayFragmentTest.open(5000, 5001));
        assertTrue(TestServer.await(() -> page.player.isCurrent("5001") && page.player.getPlayerState().value == 3));
        page.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_movie_num).performClick();
        assertTrue(TestServer.await(() -> picker(page) != null && picker(page).numItems != null));
        MovieSelectDialog picker = picker(page);
        assertEquals(10, picker.numItems.size());
        assertEquals(1, picker.setItems.size());
        RecyclerView grid = picker.getDialog().findViewById(R.id.recycle_num_item);
        // Episodes 1-3 are free (no icon), 4 on are locked; the current one is marked.
        assertEquals(View.VISIBLE, icon(grid, 0).getVisibility());
        assertEquals(View.GONE, icon(grid, 2).getVisibility());
        assertEquals(View.VISIBLE, icon(grid, 4).getVisibility());
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(TestServer.await(() -> picker(page) == null
                && page.player.isCurrent("5003") && page.player.getPlayerState().value == 3));
        assertEquals(2, page.presenter.getCurPosition());
    }

    private static View icon(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image_status);
    }

    private static MovieSelectDialog picker(VideoPlayFragment page) {
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof MovieSelectDialog && f.isAdded()) return (MovieSelectDialog) f;
        }
        return null;
    }
}
