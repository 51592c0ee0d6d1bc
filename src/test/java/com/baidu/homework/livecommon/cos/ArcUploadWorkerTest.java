package com.baidu.homework.livecommon.cos;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ArcUploadWorkerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void archiveIsSentAsMultipartWithItsValues() throws Exception {
        File zip = tmp.newFile("log.zip");
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write("ZIPDATA".getBytes(StandardCharsets.UTF_8));
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("room_id", "456");
        fields.put("log_type", "room");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ArcUploadWorker.writeMultipart(new DataOutputStream(bytes), "B", zip, fields);
        String body = bytes.toString("UTF-8");
        assertTrue(body.contains("name=\"room_id\"\r\n\r\n456\r\n"));
        assertTrue(body.contains("name=\"upload\"; filename=\"log.zip\""));
        assertTrue(body.contains("ZIPDATA"));
        assertTrue(body.endsWith("--B--\r\n"));
    }

    @Test
    public void emptyArchiveIsNotSent() throws Exception {
        assertFalse(ArcUploadWorker.upload("http://127.0.0.1:9/none", tmp.newFile("empty.zip"), null));
    }
}
