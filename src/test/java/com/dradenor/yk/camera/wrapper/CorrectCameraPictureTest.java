package com.dradenor.yk.camera.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.baidu.homework.AppSetUp;
import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import server.ApiServer;

/** The handout camera's pictures: a page from the album or the camera is shown and sent for the check. */
@RunWith(RobolectricTestRunner.class)
public class CorrectCameraPictureTest {
    private final ApiServer server = new ApiServer();

    @Rule
    public final ExternalResource app = AppSetUp.started(server);

    /** Opens the camera for a lesson, as the class-note entry does. */
    private static CorrectCameraActivity open() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CorrectCameraActivity.class)
                .putExtra("courseId", "11").putExtra("lessonId", "22");
        return Robolectric.buildActivity(CorrectCameraActivity.class, open).setup().get();
    }

    @Test
    public void aPickedPageIsSentForTheCheckAndItsVerdictShown() throws Exception {
        server.hold("/handout/correct/ocrcheck", new JSONObject()
                .put("status", 109).put("promptText", "请拍摄完整讲义").put("btnText", "重拍"));
        File page = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album-page.jpg");
        try (FileOutputStream out = new FileOutputStream(page)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CorrectCameraActivity activity = open();
        View root = activity.getWindow().getDecorView();

        ViewTree.withText(root, "相册").performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(page)));

        SignIn.waitFor(() -> ViewTree.withText(root, "请拍摄完整讲义") != null);
        assertTrue(ViewTree.withText(root, "重拍").isShown());
        ApiServer.Received sent = server.requests().stream().filter(r -> r.path.equals("/handout/correct/ocrcheck")).findFirst().get();
        assertEquals("22", sent.params.get("lessonId"));
    }

    @Test
    public void aCameraShotIsScaledDownBeforeItIsSent() throws Exception {
        server.hold("/handout/correct/ocrcheck", new JSONObject().put("status", 100).put("promptText", "识别成功"));
        CorrectCameraActivity activity = open();
        View root = activity.getWindow().getDecorView();

        ViewTree.withText(root, "拍照").performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888)));

        SignIn.waitFor(() -> ViewTree.withText(root, "识别成功") != null);
        BitmapFactory.Options sent = new BitmapFactory.Options();
        sent.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(activity.curVerify, sent);
        assertEquals(1920, sent.outWidth);
        assertEquals(1440, sent.outHeight);
    }
}
