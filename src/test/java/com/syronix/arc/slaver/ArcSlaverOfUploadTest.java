package com.syronix.arc.slaver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import server.ApiServer;

/** A zipped log under .../uid/roomId/ is posted as a multipart form and removed once the upload server accepts it. */
@RunWith(RobolectricTestRunner.class)
public class ArcSlaverOfUploadTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private final ApiServer server = new ApiServer();
    private final BlockingQueue<String> uploads = new ArrayBlockingQueue<>(4);
    private HttpServer logServer;

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void tearDown() {
        if (logServer != null) {
            logServer.stop(0);
        }
        server.stop();
    }

    /** Puts a zipped log under uid/roomId/ and uploads it to a log server answering answer; each form goes to uploads. */
    private File upload(String uid, String roomId, String answer) throws Exception {
        logServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        logServer.createContext("/upload", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            uploads.add(body.toString("UTF-8"));
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        logServer.start();
        File zip = new File(folder.newFolder(uid, roomId), "record.zip");
        Files.write(zip.toPath(), "zipped log".getBytes(StandardCharsets.UTF_8));

        ArcSlaverOfUpload.getInstance().uploadFile("lcs_record",
                "http://127.0.0.1:" + logServer.getAddress().getPort() + "/upload", zip);
        return zip;
    }

    @Test
    public void anAcceptedZipIsUploadedWithItsUserAndRoomAndDeleted() throws Exception {
        File zip = upload("2001", "88", "{\"errNo\":0}");
        String form = uploads.poll(10, TimeUnit.SECONDS);
        assertNotNull(form);
        assertTrue(form, form.contains("name=\"uid\"") && form.contains("\r\n\r\n2001\r\n"));
        assertTrue(form, form.contains("name=\"roomId\"") && form.contains("\r\n\r\n88\r\n"));
        assertTrue(form, form.contains("zipped log"));
        SignIn.waitFor(() -> !zip.exists());
    }

    @Test
    public void anAnswerThatIsNotJsonCountsAsAFailedUploadAndIsSentAgain() throws Exception {
        File zip = upload("2002", "89", "<html>busy</html>");
        assertNotNull(uploads.poll(10, TimeUnit.SECONDS));
        assertNotNull(uploads.poll(10, TimeUnit.SECONDS));
        assertTrue(zip.exists());
    }
}
