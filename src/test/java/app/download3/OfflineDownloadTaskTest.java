package app.download3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.download.zip.control.task.OffLineTaskInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import core.DownloadFactory;
import downloadcore.DownloadListener;

/** An offline resource's download: resumed where its temp file ends, kept only when it hashes to its name. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadTaskTest {
    private final byte[] body = new byte[1500];
    private HttpServer cdn;
    private String range;

    @Before
    public void setUp() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        Arrays.fill(body, (byte) 'x');
        body[1499] = 'y';
        cdn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cdn.createContext("/", exchange -> {
            range = exchange.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-1499/1500");
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, body.length - from);
            exchange.getResponseBody().write(body, from, body.length - from);
            exchange.close();
        });
        cdn.start();
    }

    @After
    public void tearDown() {
        cdn.stop(0);
    }

    private String download(String name, File target) {
        StringBuilder outcome = new StringBuilder();
        OffLineTaskInfo info = new OffLineTaskInfo();
        info.urls.add("http://127.0.0.1:" + cdn.getAddress().getPort() + "/res/" + name);
        info.downPath = target.getPath();
        OfflineDownloadTask task = DownloadFactory.create(info);
        task.setListener(new DownloadListener() {
            public void onStart() {
            }

            public void onProgress(long totalSize, long downloadedSize, int progress) {
            }

            public void onResult(long fileSize, boolean needUnzip) {
                outcome.append(fileSize).append(needUnzip ? " zip" : "");
            }

            public void onError(Exception e) {
                outcome.append("error");
            }

            public void onCancel() {
            }
        });
        task.start();
        return outcome.toString();
    }

    @Test
    public void aPartFileIsResumedAndOnlyAMatchingFileIsKept() throws Exception {
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "offline");
        dir.mkdirs();
        File target = new File(dir, "pkg.zip");
        Files.write(new File(dir, "pkg.zip.tmp").toPath(), Arrays.copyOf(body, 1000));

        assertEquals("1500 zip", download(md5 + ".zip", target));
        assertEquals("bytes=999-", range);
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));

        File other = new File(dir, "other.zip");
        assertEquals("error", download("0123456789abcdef0123456789abcdef.zip", other));
        assertFalse(other.exists());
        assertFalse(new File(dir, "other.zip.tmp").exists());
    }
}
