package com.dradenor.yk.camera.wrapper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.baidu.homework.ViewTree;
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
        assertFalse((ViewTree.withText(root, "旧结果") != null));

        OcrCheckRequest latest = new OcrCheckRequest();
        latest.status = 109;
        latest.promptText = "请拍摄完整讲义";
        latest.btnText = "重拍";
        new CorrectCameraActivityOcrSuccessListener(2, activity).onResponse(latest);
        assertTrue((ViewTree.withText(root, "请拍摄完整讲义") != null));
        assertTrue((ViewTree.withText(root, "重拍") != null));
    }
}
