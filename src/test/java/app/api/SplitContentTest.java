package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SplitContentTest {

    @Test
    public void typeTwoGivesLectureAndTeacherRectangles() {
        SplitContent content = SplitContent.parse(
                "{\"type\":2,\"lecture_rect\":\"0,0,640,360\",\"teacher_rect\":\"640,0,320,180\"}");
        assertTrue(content.isSplit);
        assertEquals(640, content.mainSplitInfo.width);
        assertEquals(640, content.secondSplitInfo.xPos);
        assertEquals(180, content.secondSplitInfo.height);
    }

    @Test
    public void otherTypesAndShortRectanglesAreNotSplit() {
        SplitContent content = SplitContent.parse("{\"type\":1,\"lecture_rect\":\"0,0,640\"}");
        assertFalse(content.isSplit);
        assertNull(content.mainSplitInfo);
        assertFalse(SplitContent.parse("not json").isSplit);
    }
}
