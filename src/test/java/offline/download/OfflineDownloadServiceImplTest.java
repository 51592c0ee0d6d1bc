package offline.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.download.OfflineDownloader;
import com.baidu.homework.download.zip.control.task.OffLineTaskInfo;
import com.baidu.homework.download.zip.offline.LessonTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.statcode.M3u8TaskGroup;

/** A lesson's offline resources, queued on the download service's workers until every one is done. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadServiceImplTest {
    private HttpServer cdn;

    @After
    public void tearDown() {
        if (cdn != null) {
            cdn.stop(0);
        }
    }

    @Test
    public void everyQueuedResourceIsFetchedThenTheLessonIsDone() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        cdn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        Map<String, byte[]> files = new HashMap<>();
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        cdn.createContext("/", exchange -> {
            asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Range"));
            byte[] body = files.get(exchange.getRequestURI().getPath());
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Range", "bytes 0-" + (body.length - 1) + "/" + body.length);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        cdn.start();
        String host = "http://127.0.0.1:" + cdn.getAddress().getPort();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lesson");
        dir.mkdirs();

        M3u8TaskGroup group = new M3u8TaskGroup("lesson-9");
        group.lessonTask = new LessonTask();
        for (int i = 1; i <= 3; i++) {
            byte[] body = ("page " + i).getBytes(StandardCharsets.UTF_8);
            String path = "/res/" + String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body))) + ".js";
            files.put(path, body);
            OffLineTaskInfo info = new OffLineTaskInfo();
            info.taskNum = i;
            info.urls.add(host + path);
            info.downPath = new File(dir, "page" + i + ".js").getPath();
            group.lessonTask.taskInfos.add(info);
        }

        boolean[] done = new boolean[1];
        OfflineDownloader downloader = new OfflineDownloader();
        downloader.start3(group, new OfflineTaskListenerAdapter() {
            @Override
            public void onAllTasksDone() {
                done[0] = true;
            }
        });
        // The strategy takes the next task 30 ms after each one ends, on the main thread.
        for (int i = 0; i < 300 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(asked.toString(), true, done[0]);

        assertFalse(downloader.isRunning());
        for (int i = 1; i <= 3; i++) {
            assertArrayEquals(("page " + i).getBytes(StandardCharsets.UTF_8),
                    Files.readAllBytes(new File(dir, "page" + i + ".js").toPath()));
        }
        // Each resource was fetched once, by the service's workers.
        assertEquals(asked.toString(), 3, asked.size());
    }
}
