package com.dradenor.yike.mvp.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.dradenor.yike.mvp.evvelia.DownLoadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** Entering a lesson's playback once the device checks have let it through. */
@RunWith(RobolectricTestRunner.class)
public class MvpPlayBackEntryHelperTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void setUp() throws Exception {
        SignIn.startedAs(server, 2301);
    }

    @After
    public void tearDown() {
        FirstStart.restore();
        server.stop();
    }

    @Test
    public void thePlaybackInfoLeadsToTheDownloadPageInPlaybackMode() throws Exception {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        MvpPlayBackEntryHelper.getInstance().startEntryRoom(course, new PlaybackEnterInfo.InfoBuilder(931, 932).setFrom("click").build());
        Intent[] page = new Intent[1];
        SignIn.waitFor(() -> {
            Intent next = shadowOf(course).getNextStartedActivity();
            if (next != null && DownLoadActivity.class.getName().equals(next.getComponent().getClassName())) {
                page[0] = next;
            }
            return page[0] != null;
        });
        assertTrue(page[0].getBooleanExtra("isPlayBack", false));
        assertEquals(932, page[0].getLongExtra("lessonId", 0));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/playback")));
    }

    @Test
    public void aFailedPlaybackRequestStaysWithATip() throws Exception {
        server.fail("/playback", 5001, "服务繁忙");
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        MvpPlayBackEntryHelper.getInstance().startEntryRoom(course, new PlaybackEnterInfo.InfoBuilder(933, 934).setFrom("click").build());
        SignIn.waitFor(() -> "初始化失败，请检查网络或稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(course).getNextStartedActivity());
    }
}
