package com.dradenor.yk.camera.wrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baidu.homework.ViewTree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The AI question camera: a picture picked in the album comes back as the app's own copy. */
@RunWith(RobolectricTestRunner.class)
public class AiQuestionCameraPickTest {
    @Test
    public void thePickedPictureComesBackAsTheAppsOwnCopy() throws Exception {
        AiQuestionCameraActivity activity = Robolectric.buildActivity(AiQuestionCameraActivity.class).setup().get();
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        File picked = File.createTempFile("album", ".jpg");
        picked.deleteOnExit();
        byte[] picture = "a picture of the question".getBytes(StandardCharsets.UTF_8);
        Files.write(picked.toPath(), picture);

        ViewTree.withText(activity.findViewById(android.R.id.content), "相册").performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File copy = new File(shadowOf(activity).getResultIntent().getStringExtra(AiQuestionCameraActivity.EXTRA_PATH));
        assertNotEquals(picked.getCanonicalPath(), copy.getCanonicalPath());
        assertTrue(copy.getCanonicalPath().startsWith(activity.getCacheDir().getCanonicalPath()));
        assertArrayEquals(picture, Files.readAllBytes(copy.toPath()));
    }
}
