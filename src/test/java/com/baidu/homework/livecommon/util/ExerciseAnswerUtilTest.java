package com.baidu.homework.livecommon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;

import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.livecommon.model.CourseExerciseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExerciseAnswerUtilTest {

    private static CourseExerciseModel exercise(String answer, String... words) {
        CourseExerciseModel model = new CourseExerciseModel();
        for (String word : words) {
            CourseExerciseModel.OptionListItem item = new CourseExerciseModel.OptionListItem();
            item.word = word;
            model.optionList.add(item);
        }
        model.answer = answer;
        return model;
    }

    @Test
    public void answerIsCheckedByOptionWords() {
        CourseExerciseModel model = exercise("0,1,2", "I ", "like", "apples");
        assertTrue(ExerciseAnswerUtil.isAnswerEqual("0,1,2", model));
        assertFalse(ExerciseAnswerUtil.isAnswerEqual("1,0,2", model));
        assertFalse(ExerciseAnswerUtil.isAnswerEqual("", model));
        assertEquals("like", ExerciseAnswerUtil.getAnswerWord(model, 1));
        assertEquals("", ExerciseAnswerUtil.getAnswerWord(model, 3));
        assertEquals(Arrays.asList("I ", "like", "apples"), ExerciseAnswerUtil.getOptionWords(model));
    }

    @Test
    public void optionsWithTheSameWordsMatch() {
        // "a b" + "c" and "a" + "b c" give the same words in the same order.
        CourseExerciseModel model = exercise("0,1", "a b", "c", "a", "b c");
        assertTrue(ExerciseAnswerUtil.isAnswerMatch("2,3", model));
        assertFalse(ExerciseAnswerUtil.isAnswerMatch("3,2", model));
        assertEquals(1, ExerciseAnswerUtil.isSameAnswerAt("0,1", "0,2", 0));
        assertEquals(0, ExerciseAnswerUtil.isSameAnswerAt("0,1", "0,2", 1));
        assertEquals(0, ExerciseAnswerUtil.isSameAnswerAt("0", "0,2", 1));
    }

    @Test
    public void clientNetFailuresCountAsNetworkErrors() {
        assertTrue(NetworkErrorCodes.isNetworkError(ErrorCode.CLIENT_NO_NETWORK_EXCEPTION));
        assertTrue(NetworkErrorCodes.isNetworkError(ErrorCode.CLIENT_TIMEOUT_EXCEPTION));
        assertFalse(NetworkErrorCodes.isNetworkError(ErrorCode.SUCCESS));
    }

    @Test
    public void noActiveNetworkIsUnavailable() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(NetworkUtil.isNetworkAvailable(context));
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(NetworkUtil.isNetworkAvailable(context));
    }
}
