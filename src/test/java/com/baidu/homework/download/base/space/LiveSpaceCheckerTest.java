package com.baidu.homework.download.base.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.evvelia.core.download.path.LecturePathManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The download's space check: enough room goes on at once, too little asks the user first. */
@RunWith(RobolectricTestRunner.class)
public class LiveSpaceCheckerTest {
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        ShadowStatFs.reset();
    }

    private LiveSpaceChecker.SpaceCheckCallback callback() {
        return new LiveSpaceChecker.SpaceCheckCallback() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onProgress() { events.add("progress"); }
            @Override public void onComplete() { events.add("complete"); }
            @Override public void onCancel() { events.add("cancel"); }
        };
    }

    /** The lessons' storage: the nearest folder of the lesson path that exists. */
    private static File lessonStorage() {
        File dir = new File(LecturePathManager.BASE_PATH);
        while (!dir.exists()) {
            dir = dir.getParentFile();
        }
        return dir;
    }

    @Test
    public void enoughRoomGoesOnAndRoomThatCleaningCannotFreeIsOnlyToldToTheUser() {
        BaseApplication.getBaseApplication().onCreateInit();
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        LiveSpaceChecker checker = new LiveSpaceChecker(activity, 7L, 8L);

        ShadowStatFs.registerStats(lessonStorage(), 1_000_000, 1_000_000, 1_000_000);
        checker.checkAndClean(300f, callback());
        assertEquals("[complete]", events.toString());
        assertNull(ShadowDialog.getLatestDialog());

        ShadowStatFs.registerStats(lessonStorage(), 100, 10, 10);
        checker.checkAndClean(300f, callback());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertNotNull(ViewTree.withText(root, "手机空间不足"));
        ViewTree.withText(root, "我知道了").performClick();
        assertEquals("[complete, cancel]", events.toString());
    }
}
