package downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.base.BaseApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import download.task.DownloadTaskInfo;
import downloadcore.DownloadListener;

/** A courseware file fetched over HTTP: kept under its name when its MD5 matches, dropped when not. */
@RunWith(RobolectricTestRunner.class)
public class OkhttpDownloaderTest {
    private static final byte[] BODY = "courseware package".getBytes(StandardCharsets.UTF_8);
    /** The courseware CDN. */
    private HttpServer cdn;
    private String url;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // What InitActivity runs once the privacy dialogs are agreed to.
        BaseApplication.getBaseApplication().onCreateInit();
        cdn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cdn.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY);
            }
        });
        cdn.start();
        url = "http://127.0.0.1:" + cdn.getAddress().getPort() + "/pkg.zip";
    }

    @After
    public void tearDown() {
        cdn.stop(0);
    }

    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    private OkhttpDownloader downloader(String md5, File target) {
        OkhttpDownloader downloader = new OkhttpDownloader(new DownloadTaskInfo(url, md5, target.getAbsolutePath()));
        downloader.setListener(new DownloadListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onProgress(long totalSize, long downloadedSize, int progress) {
            }

            @Override
            public void onResult(long fileSize, boolean needUnzip) {
                events.add("result " + fileSize);
            }

            @Override
            public void onError(Exception e) {
                events.add("error " + e.getMessage());
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        return downloader;
    }

    @Test
    public void fileWithTheRightMd5IsKeptAndAWrongOneIsDropped() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File good = new File(dir, "good.zip");
        downloader(md5(BODY), good).start();
        assertEquals(events.toString(), "result " + BODY.length, events.get(events.size() - 1));
        assertTrue(good.exists());
        assertEquals("courseware package", new String(Files.readAllBytes(good.toPath()), StandardCharsets.UTF_8));

        events.clear();
        File bad = new File(dir, "bad.zip");
        downloader(md5("other".getBytes(StandardCharsets.UTF_8)), bad).start();
        assertTrue(events.toString(), events.get(events.size() - 1).startsWith("error "));
        assertFalse(bad.exists());
        assertFalse(new File(bad.getPath() + ".tmp").exists());
    }

    @Test
    public void fileSentWithoutALengthIsReportedWithItsSize() throws Exception {
        cdn.removeContext("/");
        cdn.createContext("/", exchange -> {
            // Length 0: the body goes out chunked, with no Content-Length.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY);
            }
        });
        File chunked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "chunked.zip");
        downloader(md5(BODY), chunked).start();
        assertEquals(events.toString(), "result " + BODY.length, events.get(events.size() - 1));
    }
}
