package live.lesson.relay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import selvifen.base.LessonType;
import selvifen.base.SelviFenParams;

/** The lesson relay passes live and math-live records on, steps and events counted from zero, and drops the rest. */
@RunWith(RobolectricTestRunner.class)
public class SelviFenRelayTest {

    @Test
    public void liveRecordsArePassedOnWithStepsFromZeroAndReplayRecordsAreDropped() {
        ShadowLog.clear();
        SelviFenParams live = new SelviFenParams(null, 22L, 11L, LessonType.LIVE_LESSON);
        SelviFenParams replay = new SelviFenParams(null, 22L, 11L, LessonType.PLAY_BACK);

        SelviFenRelay.forwardLessonStep(live, 31022, 7L, 3, "closed");
        SelviFenRelay.forwardLessonStep(live, 31022, 8L, 4, "unknown step");
        SelviFenRelay.forwardLessonEvent(LessonType.MATH_LIVE, 31010, 9L, 1, "老师", 0);
        SelviFenRelay.forwardLessonEvent(LessonType.MATH_LIVE, 31010, 10L, 5, "老师", 0);
        SelviFenRelay.forwardLessonNotice(replay, 31008, 11L, "replay");
        SelviFenRelay.forwardLessonNotice(null, 31008, 12L, "no lesson");

        List<String> relayed = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LiveDataRelay")) {
            relayed.add(item.msg.replaceFirst("^#\\d+ ", ""));
        }
        assertEquals(List.of("live=31022 t=7 step: 2 closed", "live=31010 t=9 event: 0 from=老师 self=0"), relayed);
    }
}
