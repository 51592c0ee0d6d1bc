package com.baidu.homework.guide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.ApiServer;

/**
 * The guide video of the OCR camera: on a first start the manager asks /ocrguideinfo, downloads the
 * guide video into the app's cache and keeps the guide's config; a config with the same update
 * time needs no new download.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiveGuideManagerTest {
    private static final byte[] VIDEO = "guide-video-bytes".getBytes(StandardCharsets.UTF_8);
    private final ApiServer server = new ApiServer();
    private String host;

    @Before
    public void startAppAndServer() throws Exception {
        host = server.start(0);
        ServerHostConfig.setHost(host);
        // What agreeing to the privacy dialog of the first start runs: the app's full init.
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Puts the video on the server as an uploaded file; answers its address. */
    private String uploadVideo() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host + "/picture").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XB");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--XB\r\nContent-Disposition: form-data; name=\"file\"; filename=\"guide.mp4\"\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.write(VIDEO);
            out.write("\r\n--XB--\r\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return host + new JSONObject(answer).getJSONObject("data").getString("url");
    }

    @Test
    public void firstStartDownloadsTheGuideVideoAndKeepsItsConfig() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        server.hold("/ocrguideinfo", new JSONObject().put("activateGuideConfig", new JSONObject()
                .put("updateTime", 5).put("guideResourceUrl", uploadVideo()).put("title", "扫码激活")));

        ActiveGuideManager.INSTANCE.handleAction(activity);
        SignIn.waitFor(() -> GuideDataManager.INSTANCE.hasGuideCache());

        File video = new File(ActiveGuideManager.INSTANCE.getCachePath());
        assertArrayEquals(VIDEO, Files.readAllBytes(video.toPath()));
        assertEquals(5, GuideDataManager.INSTANCE.loadGuideConfig().updateTime);
        assertEquals("扫码激活", GuideDataManager.INSTANCE.loadGuideConfig().title);

        // The same update time again: the guide is asked for, but nothing is downloaded.
        assertTrue(video.delete());
        int asked = server.requests().size();
        ActiveGuideManager.INSTANCE.requestActiveInfo(activity);
        SignIn.waitFor(() -> server.requests().size() > asked);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.requests().stream().skip(asked).allMatch(r -> r.path.equals("/ocrguideinfo")));
        assertFalse(video.exists());
    }
}
