package app.statcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.baidu.homework.common.net.model.v1.PlaybackInfo;
import com.baidu.homework.common.net.model.v1.Playback_getplaybackinfo;
import com.baidu.homework.common.net.model.v1.UrlItem;
import com.baidu.homework.db.model.VideoCacheModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Offline replay downloads: a task per replay part from the server's answer, kept in and read back from the cache rows. */
@RunWith(RobolectricTestRunner.class)
public class M3u8TaskGroupTest {
    private static PlaybackInfo part(String roomId, String videoId) {
        PlaybackInfo info = new PlaybackInfo();
        info.liveRoomId = roomId;
        info.videoId = videoId;
        info.fileName = "第" + roomId + "讲";
        info.videoSize = 1000;
        for (String resolution : new String[]{"SD", "HD"}) {
            UrlItem url = new UrlItem();
            url.resolution = resolution;
            url.urlList.add("https://v.example/" + resolution + "/" + videoId + ".m3u8");
            info.url.add(url);
        }
        return info;
    }

    @Test
    public void replayPartsBecomeTasksThatRoundTripThroughTheCache() {
        Playback_getplaybackinfo answer = new Playback_getplaybackinfo();
        answer.playbackInfo.add(part("12", "34"));
        answer.playbackInfo.add(part("13", "35"));
        List<M3u8Task> tasks = M3u8Task.fromPlaybackInfo("34", answer);
        assertEquals(2, tasks.size());
        M3u8Task first = tasks.get(0);
        assertEquals(Arrays.asList("https://v.example/HD/34.m3u8"), first.videoUrls);
        assertEquals("第12讲", first.lessonName);

        first.status = 3;
        VideoCacheModel row = first.toCacheModel();
        assertEquals("1234", row.videoId);
        M3u8Task back = M3u8Task.fromCache(row);
        assertEquals("12", back.getRoomId());
        assertEquals("34", back.videoId);
        assertEquals(3, back.getStatus());
        assertEquals(first.videoUrls, back.videoUrls);
    }

    @Test
    public void groupStateFollowsItsTasksAndTasksLeaveInOrder() {
        M3u8Task waiting = task("1", 2);
        M3u8Task paused = task("2", 3);
        M3u8TaskGroup group = M3u8TaskGroup.merge(null, Arrays.asList(waiting, paused));
        assertEquals(2, group.getState());

        // The same room again replaces its task and goes to the end.
        M3u8Task again = task("1", 1);
        group.addTask(again);
        assertEquals(1, group.getState());
        assertEquals(Arrays.asList(paused, again), group.tasks);

        // Queueing the group queues every task that is not done.
        M3u8Task done = task("3", 4);
        group.addTask(done);
        group.setState(2);
        assertEquals(2, again.getStatus());
        assertEquals(4, done.getStatus());

        assertSame(paused, group.pollTask());
        assertSame(again, group.pollTask());
        assertSame(done, group.pollTask());
        assertNull(group.pollTask());
    }

    private static M3u8Task task(String roomId, int status) {
        M3u8Task task = new M3u8Task();
        task.roomId = roomId;
        task.videoId = "v" + roomId;
        task.status = status;
        return task;
    }
}
