package com.dradenor.yike.mvp.evvelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageButton;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;
import com.syronix.airclass.services.in.mvp.IMvpService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.prefs3.KvStore;
import locator.ServiceLocator;
import server.ApiServer;

/** Leaving the live lesson's download page before its room opens. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadPageExitTest {
    private final ApiServer server = new ApiServer();
    private ActivityController<DownLoadActivity> download;

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void tearDown() {
        if (download != null) {
            download.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void backAsksFirstAndExitingClosesThePage() throws Exception {
        server.fail("/liveui/student/classroom/initroom", 5001, "服务繁忙");
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.getInstance().getService(IMvpService.class).enterLivePage(course, 712, 711, "room", null);
        download = Robolectric.buildActivity(DownLoadActivity.class, shadowOf(course).getNextStartedActivity()).setup();
        DownLoadActivity page = download.get();
        SignIn.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/liveui/student/classroom/initroom")));
        shadowOf(Looper.getMainLooper()).idle();

        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    /** Opens the lesson's download page as the course page does. */
    private DownLoadActivity openPage(int courseId, int lessonId) throws Exception {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.getInstance().getService(IMvpService.class).enterLivePage(course, lessonId, courseId, "room", null);
        download = Robolectric.buildActivity(DownLoadActivity.class, shadowOf(course).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return download.get();
    }

    private static boolean showsSkin(DownLoadActivity page) {
        Drawable shown = ((ImageButton) page.findViewById(com.dradenor.yike.mvp.R.id.exit_btn_ll)).getDrawable();
        shown = shown == null ? null : shown.getCurrent();
        return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() != null
                && ((BitmapDrawable) shown).getBitmap().getWidth() == 7;
    }

    @Test
    public void aLessonWithoutASkinDoesNotKeepTheSkinOfThePageLeftBefore() throws Exception {
        server.fail("/liveui/student/classroom/initroom", 5001, "服务繁忙");
        // Lesson 722's downloaded pre-class skin: the back button's picture.
        File skin = Files.createTempDirectory("skin").toFile();
        try (FileOutputStream out = new FileOutputStream(new File(skin, "back.png"))) {
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(new File(skin, ChangeSkinUtil.SKIN_CONFIG_FILE).toPath(),
                "{\"downloadPage\":{\"leftBgImg\":\"back\"}}".getBytes(StandardCharsets.UTF_8));
        KvStore.putString(ChangeSkinUtil.getPrePathKey(722, 721), skin.getPath());
        DownLoadActivity first = openPage(721, 722);
        assertTrue(showsSkin(first));
        first.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        download.pause().stop().destroy();

        assertFalse(showsSkin(openPage(731, 732)));
    }
}
