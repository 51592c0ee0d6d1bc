package app.live;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Where the teacher's video goes on a wide phone: right of the avatar column, as tall as its 16:9 fits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w2340dp-h1080dp-land-mdpi")
public class SplitScreenLayoutTest {

    @Test
    public void theAvatarColumnNarrowsTheVideoAndFixesItsHeight() {
        // As the playback screen asks: a 320 x 100 avatar on the 1280-wide reference.
        SplitScreenLayout.Bounds bounds = SplitScreenLayout.computeBounds(true, 16, 9, 320, 100);
        assertEquals(585f, bounds.left, 0.01f);
        assertEquals(2340f * 100 / 1280, bounds.top, 0.01f);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, bounds.width, 0f);
        assertEquals((2340f - 585f) * 9 / 16, bounds.height, 0.01f);

        // Without the column, the same screen is wider than 16:9: the video is as wide as its full height allows.
        bounds = SplitScreenLayout.computeBounds(false, 16, 9, 0, 0);
        assertEquals(16f * 1080 / 9, bounds.width, 0.01f);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, bounds.height, 0f);
    }
}
