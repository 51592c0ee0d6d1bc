package com.baidu.homework.livecommon.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.baidu.homework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.config2.LiveCommonHelper;
import com.baidu.homework.base.BaseApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenshotSaveTest {

    @Test
    public void screenshotGoesIntoPicturesScreenshotsThenToastAndFlash() {
        new BaseApplication(RuntimeEnvironment.getApplication());
        LiveCommonHelper.getInstance().init(RuntimeEnvironment.getApplication(), "com.baidu.homework", "homework", false, true, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);

        LiveHelper.saveScreenshot(activity, shot, true);

        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        ContentValues row = inserts.get(0).getContentValues();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals("Pictures/Screenshots", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("Screenshot_\\d{8}-\\d{6}\\.jpg"));
        // the row is published (IS_PENDING back to 0) once the JPEG is written
        List<ShadowContentResolver.UpdateStatement> updates = shadowOf(activity.getContentResolver()).getUpdateStatements();
        assertEquals(1, updates.size());
        assertEquals(Integer.valueOf(0), updates.get(0).getContentValues().getAsInteger(MediaStore.Images.Media.IS_PENDING));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text);
        assertEquals("已保存到相册", toast.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LiveHelper.MySplashDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
