package app.liveroom2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.baidu.homework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import selvifen.base.LessonType;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LessonTypeResourcesTest {

    @Test
    public void mathLessonsGetTheMathArtAndColourLiveLessonsTheLiveOnes() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(R.drawable.live_common_type_round_new_math_icon_play,
                LessonTypeResources.getIconResId(context, LessonType.MATH_PLAY_BACK, true));
        assertEquals(R.drawable.live_common_type_round_new_live_icon,
                LessonTypeResources.getIconResId(context, LessonType.PLAY_BACK, false));
        assertEquals(R.drawable.live_common_logo_math, LessonTypeResources.getTypeResId(LessonType.MATH_LIVE));
        assertEquals(context.getColor(R.color.live_common_ff8859_a96), LessonTypeResources.getTextColor(context, LessonType.MATH_LIVE));
        assertEquals(context.getColor(R.color.live_common_339eff), LessonTypeResources.getTextColor(context, null));
        assertNotEquals(0, LessonTypeResources.getTypeResId(LessonType.LIVE_LESSON));
    }
}
