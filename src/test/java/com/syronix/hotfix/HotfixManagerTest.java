package com.syronix.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.SignIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import server.ApiServer;

/**
 * At start the app asks whether a hot-fix patch is out for it; one that is gets fetched into the
 * patch folder under its sign, checked and applied. This runtime cannot load a patch's classes, so
 * the patch is reported as not applied, removed and its sign forgotten.
 */
@RunWith(RobolectricTestRunner.class)
public class HotfixManagerTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPatchTheServerNamesIsFetchedAppliedAndReported() throws Exception {
        String host = server.start(0);
        ServerHostConfig.setHost(host);
        byte[] patch = "dex\n035 patch classes".getBytes(StandardCharsets.ISO_8859_1);
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(patch)) {
            sign.append(String.format("%02x", b));
        }
        server.hold("/tethysui/switch/hotupdate", new JSONObject().put("match", 1).put("updateInfo",
                new JSONObject().put("url", host + "/__file?pid=" + upload(host, patch)).put("sign", sign)));

        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.waitFor(() -> applied(sign.toString()) != null);
        String result = applied(sign.toString());
        assertTrue(result, result.contains("patchPath=" + HotfixManager.getHotfixPath(sign.toString())));
        assertTrue(result, result.contains("result=false"));
        assertTrue(ShadowLog.getLogsForTag("NLogStatistics").stream().anyMatch(e -> e.msg.contains(":PATCH_EXECUTE ")
                && e.msg.contains("version=" + sign)));
        assertFalse(new File(HotfixManager.getHotfixPath(sign.toString())).exists());
        assertEquals("", HotfixManager.getLastSavedPatchSign());
    }

    private static String applied(String sign) {
        return ShadowLog.getLogsForTag("NLogStatistics").stream().map(e -> e.msg).filter(e -> e.contains(":PATCH_APPLIED ")
                && e.contains("version=" + sign)).findFirst().orElse(null);
    }

    /** Puts the file on the server; answers its pid. */
    private static String upload(String host, byte[] file) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host + "/picture").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XB");
        try (OutputStream out = c.getOutputStream()) {
            out.write("--XB\r\nContent-Disposition: form-data; name=\"file\"; filename=\"p.jar\"\r\n\r\n"
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.write(file);
            out.write("\r\n--XB--\r\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new JSONObject(answer).getJSONObject("data").getString("pid");
    }
}
