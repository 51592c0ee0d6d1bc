package com.dradenor.yike.mvp.plugin.aibanxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.dradenor.yike.mvp.R;
import com.dradenor.yike.mvp.evvelia.DownLoadActivity;
import com.dradenor.yike.mvp.plugin.aibanxue.view.AiBxIntroduceFragment;
import com.dradenor.yike.mvp.plugin.aibanxue.view.AiBxTargetFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.stat.StatCapture;
import server.ApiServer;

/** The AI companion's pre-class pages, then the mix room's download page. */
@RunWith(RobolectricTestRunner.class)
public class AiBxPreActivityTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        PreloadingCache.getInstance().clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent start(long lessonId) {
        return new Intent(RuntimeEnvironment.getApplication(), AiBxPreActivity.class)
                .putExtra("courseId", 71L).putExtra("lessonId", lessonId)
                .putExtra("preload", new RoomDownInfoList()).putExtra("from", "test");
    }

    @Test
    public void withoutCompanionDataItGoesStraightToClass() {
        AiBxPreActivity activity = Robolectric.buildActivity(AiBxPreActivity.class, start(72)).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownLoadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("test", next.getStringExtra("from"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagesGoOnToClassAndDontShowAgainHoldsForTheCourse() {
        TeachingPreloading preloading = new TeachingPreloading();
        preloading.AIAccompany = new TeachingPreloading.AIAccompany();
        preloading.AIAccompany.config.data = "{\"pre\":{\"iceBreak\":{\"valid\":1},\"rewardTarget\":{\"valid\":1}}}";
        PreloadingCache.getInstance().storeValue(71, 73, preloading);
        PreloadingCache.getInstance().storeValue(71, 74, preloading);

        AiBxPreActivity activity = Robolectric.buildActivity(AiBxPreActivity.class, start(73)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        assertTrue(page(activity) instanceof AiBxIntroduceFragment);
        ViewTree.withText(root, "不再展示").performClick();
        ViewTree.withText(root, "下一步").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(activity) instanceof AiBxTargetFragment);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ViewTree.withText(root, "下一步").performClick();
        assertEquals(DownLoadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Another lesson of the same course skips the ice-break page.
        AiBxPreActivity again = Robolectric.buildActivity(AiBxPreActivity.class, start(74)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(again) instanceof AiBxTargetFragment);
    }

    @Test
    public void backOnThePagesLeavesWithoutClassAndReportsTheFlowEnd() {
        TeachingPreloading preloading = new TeachingPreloading();
        preloading.AIAccompany = new TeachingPreloading.AIAccompany();
        preloading.AIAccompany.config.data = "{\"pre\":{\"iceBreak\":{\"valid\":1},\"rewardTarget\":{\"valid\":1}}}";
        PreloadingCache.getInstance().storeValue(71, 75, preloading);
        StatCapture stats = StatCapture.install();
        try {
            AiBxPreActivity activity = Robolectric.buildActivity(AiBxPreActivity.class, start(75)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull("the pages show first", shadowOf(activity).getNextStartedActivity());
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            assertNull("no classroom after back", shadowOf(activity).getNextStartedActivity());
            int end = stats.names.indexOf("ROOM_AI_BX_END");
            assertTrue("the companion flow's end is reported", end >= 0);
            assertEquals("75", stats.valueOf(end, "lessonID"));
        } finally {
            StatCapture.uninstall();
        }
    }

    private static Fragment page(AiBxPreActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout_base_parent);
    }
}
