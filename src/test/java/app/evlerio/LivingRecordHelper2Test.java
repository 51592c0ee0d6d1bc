package app.evlerio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.FirstStart;
import com.baidu.homework.base.BaseApplication;
import com.dradenor.yike.screen.plugin.stat.StatHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The in-class heartbeat: while the live room is in front (its stat helper resumed), an entry of
 * the time in class is logged every 180 s; a paused room logs none.
 */
@RunWith(RobolectricTestRunner.class)
public class LivingRecordHelper2Test {

    @After
    public void tearDown() {
        FirstStart.restore();
    }

    @Test
    public void resumedRoomLogsAnEntryEvery180SecondsUntilPaused() {
        BaseApplication.getBaseApplication().onCreateInit();
        StatHelper stat = new StatHelper(11, 22, 0, 33);
        ShadowLog.clear();

        stat.onResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(179));
        assertEquals(0, heartbeats());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, heartbeats());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        assertEquals(2, heartbeats());

        stat.onPause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(400));
        assertEquals(2, heartbeats());
        stat.release();
    }

    private static int heartbeats() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("LivingRecordHelper.updateLog") && item.msg.contains("from=[runnable]")) {
                n++;
            }
        }
        return n;
    }
}
