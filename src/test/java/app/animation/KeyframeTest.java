package app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.airbnb.lottie.LottieComposition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyframeTest {

    @Test
    public void progressRangeFollowsTheCompositionsFramesAndIsHalfOpen() {
        LottieComposition composition = new LottieComposition(0f, 100f);
        Keyframe<Float> frame = new Keyframe<>(composition, 1f, 5f, null, 25f, 75f);
        assertEquals(0.25f, frame.getStartProgress(), 1e-6f);
        assertEquals(0.75f, frame.getEndProgress(), 1e-6f);
        assertTrue(frame.containsProgress(0.25f));
        assertTrue(frame.containsProgress(0.5f));
        assertFalse(frame.containsProgress(0.75f));
        assertEquals(1f, frame.getStartFloatValue(), 0f);
        assertEquals(5f, frame.getEndFloatValue(), 0f);

        Keyframe<Float> last = new Keyframe<>(composition, 5f, null, null, 75f, null);
        assertEquals(1f, last.getEndProgress(), 0f);
    }
}
