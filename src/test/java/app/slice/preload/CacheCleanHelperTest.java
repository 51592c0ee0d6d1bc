package app.slice.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.evvelia.core.download.DownloadPaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Before a lesson's courseware downloads: enough room goes on, too little offers to clean the other courses' files or leave. */
@RunWith(RobolectricTestRunner.class)
public class CacheCleanHelperTest {
    private static final long COURSE = 4711;
    private LiveBaseActivity activity;
    private CacheCleanHelper helper;
    private final List<Integer> results = new ArrayList<>();

    @Before
    public void setUp() {
        BaseApplication.getBaseApplication().onCreateInit();
        activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        helper = new CacheCleanHelper(activity, null, 22, COURSE);
    }

    /** 4096-byte blocks: the cache volume holds 10 MB free, the download volume 1 GB. */
    private static void fillTheCacheVolume() {
        File cache = RuntimeEnvironment.getApplication().getExternalCacheDir();
        if (cache == null) {
            cache = RuntimeEnvironment.getApplication().getCacheDir();
        }
        ShadowStatFs.registerStats(cache, 1_000_000, 2560, 2560);
        ShadowStatFs.registerStats(DownloadPaths.getBaseDir(), 1_000_000, 262144, 262144);
    }

    @Test
    public void enoughRoomGoesOnAndTooLittleCanLeaveTheRoom() {
        // A device with room for the lesson.
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000);
        helper.checkStorage(20f, results::add);
        assertEquals(List.of(2), results);

        fillTheCacheVolume();
        helper.checkStorage(20f, results::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = dialog.getWindow().getDecorView();
        assertTrue(ViewTree.withText(window, "可用空间不足") != null);
        ViewTree.withText(window, "退出直播间").performClick();
        assertTrue(activity.isFinishing());
        assertEquals(List.of(2), results);
    }

    @Test
    public void cleaningKeepsThisCoursesFilesAndGoesOn() throws Exception {
        File downloads = new File(DownloadPaths.getPptDownPath());
        downloads.mkdirs();
        File mine = new File(downloads, "ppt_" + COURSE + ".zip");
        File other = new File(downloads, "ppt_99.zip");
        assertTrue(mine.createNewFile() && other.createNewFile());

        fillTheCacheVolume();
        helper.checkStorage(20f, results::add);
        ViewTree.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "清理缓存").performClick();
        for (int i = 0; i < 10 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            Thread.sleep(20);
        }
        assertEquals(List.of(1), results);
        assertTrue(mine.exists());
        assertFalse(other.exists());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void leavingTheRoomWhileTheCleaningWaitsDeletesNoFiles() throws Exception {
        File downloads = new File(DownloadPaths.getPptDownPath());
        downloads.mkdirs();
        File mine = new File(downloads, "ppt_" + COURSE + "_slides.zip");
        assertTrue(mine.createNewFile());

        fillTheCacheVolume();
        helper.checkStorage(20f, results::add);
        ViewTree.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "清理缓存").performClick();
        helper.release();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            Thread.sleep(20);
        }
        assertTrue(mine.exists());
        assertEquals(List.of(), results);
        mine.delete();
    }
}
