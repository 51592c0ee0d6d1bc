package app.download4;

import static org.junit.Assert.assertEquals;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import download.task.DownloadTaskInfo;
import server.ApiServer;

/** The courseware download service in the app's process: a queued package is fetched, checked and unzipped. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private ApiServer server;
    private HttpServer cdn;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void tearDown() {
        DownloadManager.getInstance().stop();
        server.stop();
        if (cdn != null) {
            cdn.stop(0);
        }
    }

    @Test
    public void aQueuedPackageIsDownloadedUnzippedAndReported() throws Exception {
        byte[] body = zipOf("<p>lesson</p>");
        cdn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cdn.createContext("/pkg.zip", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        cdn.start();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "courseware");
        DownloadTaskInfo task = taskFor(body, dir, "pkg");

        AtomicReference<String> events = new AtomicReference<>("");
        DownloadManager.getInstance().registerListener(new DownloadListenerAdapter() {
            @Override
            public void onDownSuccess(DownloadTaskInfo info) {
                events.updateAndGet(s -> s + "downloaded ");
            }

            @Override
            public void unZipSuccess(DownloadTaskInfo info) {
                events.updateAndGet(s -> s + "unzipped");
            }
        });
        DownloadManager.getInstance().addTasks(Collections.singletonList(task));
        DownloadManager.getInstance().setServiceEnabled(false);
        SignIn.waitFor(() -> events.get().endsWith("unzipped"));
        assertEquals("downloaded unzipped", events.get());
        assertEquals("<p>lesson</p>", new String(Files.readAllBytes(new File(dir, "pkg/index.html").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aFailedFetchIsRetriedBeforeAFailureIsReported() throws Exception {
        byte[] body = zipOf("<p>retried</p>");
        AtomicInteger hits = new AtomicInteger();
        cdn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cdn.createContext("/retry.zip", exchange -> {
            // The CDN answers the first request with a server error, then serves the package.
            boolean first = hits.getAndIncrement() == 0;
            exchange.sendResponseHeaders(first ? 500 : 200, first ? -1 : body.length);
            if (!first) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        cdn.start();
        DownloadTaskInfo task = taskFor(body, new File(RuntimeEnvironment.getApplication().getFilesDir(), "courseware"), "retry");

        AtomicReference<String> events = new AtomicReference<>("");
        DownloadManager.getInstance().registerListener(new DownloadListenerAdapter() {
            @Override
            public void onDownError(DownloadTaskInfo info, Exception e) {
                events.updateAndGet(s -> s + "failed ");
            }

            @Override
            public void unZipSuccess(DownloadTaskInfo info) {
                events.updateAndGet(s -> s + "unzipped");
            }
        });
        DownloadManager.getInstance().addTasks(Collections.singletonList(task));
        DownloadManager.getInstance().setServiceEnabled(false);
        SignIn.waitFor(() -> events.get().endsWith("unzipped"));
        assertEquals("unzipped", events.get());
        assertEquals(2, hits.get());
    }

    private static byte[] zipOf(String html) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(html.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** A task for the package the CDN serves at /NAME.zip, to be unzipped into DIR/NAME. */
    private DownloadTaskInfo taskFor(byte[] body, File dir, String name) throws Exception {
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
        return new DownloadTaskInfo("http://127.0.0.1:" + cdn.getAddress().getPort() + "/" + name + ".zip", md5,
                new File(dir, name + ".zip").getPath(), new File(dir, name).getPath());
    }
}
