package app.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.download4.DownloadListener;
import dispatch.SpeedSource;
import dispatch.TaskRegistry;
import download.task.DownloadTask;
import download.task.DownloadTaskInfo;

/** While courseware downloads, the bytes that arrive are turned into a speed every 200 ms, until the task stops. */
@RunWith(RobolectricTestRunner.class)
public class DownloadSpeedTest {
    private final List<String> speeds = new ArrayList<>();
    private SpeedSource source;

    @After
    public void tearDown() {
        source.release();
    }

    @Test
    public void bytesOfEachWindowBecomeBytesPerSecond() {
        BaseApplication.getBaseApplication().onCreateInit();
        DownloadListener page = (DownloadListener) Proxy.newProxyInstance(DownloadListener.class.getClassLoader(),
                new Class<?>[]{DownloadListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onDownSpeed")) {
                        speeds.add(args[0] + " " + args[1]);
                    }
                    return null;
                });
        source = new SpeedSource(page);
        TaskRegistry registry = TaskRegistry.getInstance();
        registry.registerListener(source);
        DownloadTask task = new DownloadTask(new DownloadTaskInfo("https://cdn.example/ppt_22.zip", "", "/tmp/ppt_22.zip"), null);

        registry.onDownloadStart(task);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0 0B/s", speeds.get(0));
        registry.onProgress(task, 51200, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("256000 250.0KB/s", speeds.get(1));

        source.onTaskStop();
        int heard = speeds.size();
        registry.onProgress(task, 102400, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(heard, speeds.size());
        assertTrue(speeds.size() >= 2);
    }
}
