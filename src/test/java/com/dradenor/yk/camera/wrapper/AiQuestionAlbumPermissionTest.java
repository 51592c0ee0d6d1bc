package com.dradenor.yk.camera.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.baidu.homework.R;
import com.baidu.homework.ViewTree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiQuestionAlbumPermissionTest {
    @Test
    public void withoutPermissionTheDialogLeadsToTheAppSettings() {
        AiQuestionCameraActivity activity = Robolectric.buildActivity(AiQuestionCameraActivity.class).setup().get();

        ViewTree.withText(activity.findViewById(android.R.id.content), "相册").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AiQuestionAlbumPermissionDialog dialog = (AiQuestionAlbumPermissionDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(AiQuestionAlbumPermissionDialog.TAG);
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.tv_camera_common_go_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:" + activity.getPackageName(), started.getData().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(AiQuestionAlbumPermissionDialog.TAG));
    }

    @Test
    public void withPermissionTheAlbumOpens() {
        AiQuestionCameraActivity activity = Robolectric.buildActivity(AiQuestionCameraActivity.class).setup().get();
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);

        ViewTree.withText(activity.findViewById(android.R.id.content), "相册").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(AiQuestionAlbumPermissionDialog.TAG));
    }
}
