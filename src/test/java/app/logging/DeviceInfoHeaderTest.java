package app.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

/** A new log file opens with a header block that carries the device facts snapshot. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoHeaderTest {

    @Test
    public void newLogFileStartsWithDeviceFacts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfoSource source = new DeviceInfoSource(app, "main", true, null);
        assertTrue(source.write("first line"));
        // A line longer than the stream's 8 KB buffer pushes everything before it to the file.
        StringBuilder longLine = new StringBuilder();
        for (int i = 0; i < 9000; i++) {
            longLine.append('x');
        }
        assertTrue(source.write(longLine.toString()));

        File[] files = new File(app.getFilesDir(), "logs").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().matches("\\d{12}_main_netparams_.+_0\\.txt"));
        String text = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
        assertTrue(text, text.startsWith("====================  header START  ======================"));
        assertTrue(text, text.contains("deviceInformation ====> {设备名称='"));
        assertTrue(text, text.contains("手机型号='" + Build.BRAND + " " + Build.MODEL + "'"));
        assertTrue(text, text.contains("分辨率='320*470'"));
        assertTrue(text, text.contains("commonParams ====> {\"logId\":\"main_"));
        assertTrue(text, text.contains("first line\n" + longLine + "\n"));
    }

    @Test
    public void headersWhoseBase64HasASlashStillGetALogFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfoSource source = new DeviceInfoSource(app, "main", true, null);
        HashMap<String, String> headers = new HashMap<>();
        // {"city":"广州",...} encodes with a '/' in its Base64 text.
        headers.put("city", "广州");
        source.setHeaders(headers);
        assertTrue(source.write("first line"));
        // Past the stream's 8 KB buffer, so the header block reaches the file.
        assertTrue(source.write(new String(new char[9000]).replace('\0', 'x')));

        File[] files = new File(app.getFilesDir(), "logs").listFiles();
        assertEquals(1, files.length);
        String text = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
        assertTrue(text, text.contains("commonParams ====> {") && text.contains("\"city\":\"广州\""));
    }
}
