package com.baidu.homework.common.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.view.CameraPreview;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's own camera screen: a refused camera permission can be asked again from its dialog,
 * and a gallery that can't be opened is counted.
 */
@RunWith(RobolectricTestRunner.class)
public class NewYKCameraActivityTest {
    private Application app;

    @Before
    public void setUp() {
        BaseApplication.getBaseApplication().onCreateInit();
        app = RuntimeEnvironment.getApplication();
    }

    private static long noGalleryStats() {
        return ShadowLog.getLogsForTag("NLogStatistics").stream().filter(e -> e.msg.contains(":CAMERA_NO_GALLERY ")).count();
    }

    /** The next permission screen that the app started, past the system's own requests. */
    private Intent nextPermissionScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next.getComponent() == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    /** Answers the permission screen of request, granting the camera or not. */
    private void answerCameraRequest(Intent request, boolean grant) {
        assertEquals(PermissionActivity.class.getName(), request.getComponent().getClassName());
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        if (grant) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        }
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{grant ? 0 : -1});
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen without the permission, refuses it, and presses "重新授权" on the dialog. */
    private NewYKCameraActivity refuseThenAskAgain() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        NewYKCameraActivity activity = Robolectric.buildActivity(NewYKCameraActivity.class).setup().get();
        answerCameraRequest(shadowOf(activity).getNextStartedActivity(), false);
        ViewTree.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重新授权").performClick();
        return activity;
    }

    private static boolean cameraOpen(Activity activity) {
        return ViewTree.withText(activity.getWindow().getDecorView(), "拍照") != null
                && (ViewTree.find(activity.getWindow().getDecorView(), CameraPreview.class) != null);
    }

    @Test
    public void cameraAskedAgainFromTheDialogOpensOnceGranted() {
        NewYKCameraActivity activity = refuseThenAskAgain();
        assertFalse((ViewTree.find(activity.getWindow().getDecorView(), CameraPreview.class) != null));

        answerCameraRequest(nextPermissionScreen(), true);

        assertTrue(cameraOpen(activity));
        assertFalse(activity.isResumeFromDialog);
    }

    @Test
    public void cameraRefusedTwiceLeavesOnlyClosing() {
        NewYKCameraActivity activity = refuseThenAskAgain();

        answerCameraRequest(nextPermissionScreen(), false);

        View failed = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(ViewTree.withText(failed, "相机权限未开启") != null);
        assertFalse((ViewTree.find(activity.getWindow().getDecorView(), CameraPreview.class) != null));
        ViewTree.withText(failed, "知道了").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void galleryThatCannotOpenIsCounted() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        NewYKCameraActivity activity = Robolectric.buildActivity(NewYKCameraActivity.class).setup().get();
        long before = noGalleryStats();

        ViewTree.withText(activity.getWindow().getDecorView(), "相册").performClick();

        assertEquals(before + 1, noGalleryStats());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void galleryThatOpensIsNotCountedAndItsPickIsTheResult() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        gallery.activityInfo.applicationInfo = new ApplicationInfo();
        gallery.activityInfo.applicationInfo.packageName = "gallery";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), gallery);
        NewYKCameraActivity activity = Robolectric.buildActivity(NewYKCameraActivity.class).setup().get();
        long before = noGalleryStats();

        ViewTree.withText(activity.getWindow().getDecorView(), "相册").performClick();

        assertEquals(before, noGalleryStats());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, sent.getAction());
        shadowOf(activity).receiveResult(sent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
        assertTrue(activity.isFinishing());
        assertEquals("content://media/external/images/media/7", shadowOf(activity).getResultIntent().getData().toString());
    }
}
