package com.dradenor.yk.camera.wrapper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenor.yk.camera.wrapper.net.OcrCheckRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CorrectCameraOcrResultTest {
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void onlyTheLatestCheckIsShown() {
        // The camera is opened with the lesson it checks for, as the class-note entry opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CorrectCameraActivity.class)
                .putExtra("courseId", "11")
                .putExtra("lessonId", "22");
        CorrectCameraActivity activity = Robolectric.buildActivity(CorrectCameraActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        activity.mOperationCount = 2;

        OcrCheckRequest stale = new OcrCheckRequest();
        stale.status = 100;
        stale.promptText = "旧结果";
        new CorrectCameraActivityOcrSuccessListener(1, activity).onResponse(stale);
        assertFalse(shows(root, "旧结果"));

        OcrCheckRequest latest = new OcrCheckRequest();
        latest.status = 109;
        latest.promptText = "请拍摄完整讲义";
        latest.btnText = "重拍";
        new CorrectCameraActivityOcrSuccessListener(2, activity).onResponse(latest);
        assertTrue(shows(root, "请拍摄完整讲义"));
        assertTrue(shows(root, "重拍"));
    }
}
