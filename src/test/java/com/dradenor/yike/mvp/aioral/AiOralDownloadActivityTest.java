package com.dradenor.yike.mvp.aioral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.dradenor.yike.mvp.aioral.download.AiOralDownloadText;
import com.dradenor.yike.mvp.aioral.ui.AiOralActivity;
import com.dradenor.yike.mvp.aioral.ui.AiOralDownloadActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.ClassAiServer;

/** The oral question's download screen: init fetch, package download and unzip, then the oral page. */
@RunWith(RobolectricTestRunner.class)
public class AiOralDownloadActivityTest {
    private ClassAiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ClassAiServer();
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void preparesPackagesThenOpensOralPage_andRetriesAfterBadDigest() throws Exception {
        byte[] runtime = zip("main.js", "runtime");
        byte[] question = zip("q7/question.json", "{\"tid\":\"q7\"}");
        server.holdFile("/pkg/runtime.zip", runtime);
        // The question package is first served with other bytes than its digest names.
        server.holdFile("/pkg/q7.zip", zip("q7/question.json", "broken"));
        server.hold("/classai/api/v1/aikoushu/depends", new JSONObject()
                .put("softwarePackageList", new JSONArray().put(pkg(1, "runtime", "/pkg/runtime.zip", runtime, null)))
                .put("resourcePackageList", new JSONArray().put(pkg(3, "q7res", "/pkg/q7.zip", question, 7L)))
                .put("oralData", new JSONObject().put("studentName", "小明").put("reportUrl", "https://report/q7")));

        Intent start = new Intent(RuntimeEnvironment.getApplication(), AiOralDownloadActivity.class)
                .putExtra(AiOralDownloadActivity.EXTRA_COURSE_ID, 11L)
                .putExtra(AiOralDownloadActivity.EXTRA_LESSON_ID, 22L)
                .putExtra(AiOralDownloadActivity.EXTRA_TID, "q7");
        ActivityController<AiOralDownloadActivity> controller = Robolectric.buildActivity(AiOralDownloadActivity.class, start).setup();
        AiOralDownloadActivity activity = controller.get();

        Button retry = ViewTree.find(activity.getWindow().getDecorView(), Button.class);
        // a bad digest fails the preparation
        SignIn.waitFor(() -> ViewTree.find(activity.getWindow().getDecorView(), TextView.class,
                v -> !(v instanceof Button) && AiOralDownloadText.FAILED.contentEquals(v.getText())) != null);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        ClassAiServer.Received init = null;
        for (ClassAiServer.Received r : server.requests()) {
            if (r.path.equals("/classai/api/v1/aikoushu/depends")) {
                init = r;
            }
        }
        assertNotNull(init);
        assertEquals("22", init.params.get("lessonId"));
        assertEquals("q7", init.params.get("tid"));

        server.holdFile("/pkg/q7.zip", question);
        retry.performClick();
        Intent next = SignIn.nextStarted(activity);
        assertEquals(AiOralActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra(AiOralActivity.EXTRA_QUESTION_ID));
        assertEquals("https://report/q7", next.getStringExtra(AiOralActivity.EXTRA_REPORT_URL));
        JSONArray resources = new JSONArray(next.getStringExtra(AiOralActivity.EXTRA_RESOURCES));
        assertEquals(2, resources.length());
        assertEquals("runtime", resources.getJSONObject(0).getString("pkgName"));
        assertTrue(new File(resources.getJSONObject(0).getString("unzipDir"), "main.js").isFile());
        assertTrue(new File(resources.getJSONObject(1).getString("unzipDir"), "q7/question.json").isFile());
        assertTrue(activity.isFinishing());
    }

    private JSONObject pkg(int sourceType, String name, String path, byte[] zip, Long tid) throws Exception {
        JSONObject pkg = new JSONObject().put("sourceType", sourceType).put("pkgName", name)
                .put("url", server.url(path)).put("digest", md5(zip));
        return tid == null ? pkg : pkg.put("tid", tid);
    }

    private static byte[] zip(String name, String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(name));
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }
}
