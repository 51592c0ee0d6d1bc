package live.course;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.baidu.homework.livecommon.model.CourseExerciseModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import selvifen.base.LessonType;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseExerciseItemTest {
    @Test
    public void anExerciseIsReadWithItsQuestionsOptionsAndAnswer() throws Exception {
        CourseExerciseItem item = new CourseExerciseItem(null, 1L, 2L, LessonType.LIVE_LESSON, 3L, null);
        item.parseExercise(new JSONObject("{\"exerciseId\":7,\"exerciseType\":2,\"questionTitle\":\"Q\",\"score\":5,"
                + "\"questionList\":[{\"pic\":\"q.png\",\"desc\":\"d\"}],"
                + "\"optionList\":[{\"word\":\"A\"},{\"word\":\"B\"}],\"answer\":\"B\"}"));
        CourseExerciseModel model = item.getExerciseModel();
        assertEquals(7, model.exerciseId);
        assertEquals("Q", model.questionTitle);
        assertEquals(1, model.questionList.size());
        assertEquals("q.png", model.questionList.get(0).pic);
        assertEquals(2, model.optionList.size());
        assertEquals("B", model.optionList.get(1).word);
        assertEquals("B", model.answer);
    }

    @Test
    public void anExerciseWithoutListsStillGetsItsAnswer() throws Exception {
        CourseExerciseItem item = new CourseExerciseItem(null, 1L, 2L, LessonType.LIVE_LESSON, 3L, null);
        item.parseExercise(new JSONObject("{\"exerciseId\":7,\"answer\":\"B\"}"));
        CourseExerciseModel model = item.getExerciseModel();
        assertEquals(0, model.questionList.size());
        assertEquals(0, model.optionList.size());
        assertEquals("B", model.answer);
    }
}
