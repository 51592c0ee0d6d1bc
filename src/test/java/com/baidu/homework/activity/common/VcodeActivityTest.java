package com.baidu.homework.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.baidu.homework.R;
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
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import server.ApiServer;

/**
 * The picture captcha: the server's captcha image is downloaded and cut into nine digit tiles;
 * four taps make the code, which goes back with the server's code string.
 */
@RunWith(RobolectricTestRunner.class)
public class VcodeActivityTest {
    private final ApiServer server = new ApiServer();
    private String host;

    @Before
    public void startAppAndServer() throws Exception {
        host = server.start(0);
        ServerHostConfig.setHost(host);
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Puts a 300x320 captcha picture (a header and a 3x3 grid) on the server; answers its pid. */
    private String uploadCaptcha() throws Exception {
        BufferedImage image = new BufferedImage(300, 320, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 320; y++) {
                image.setRGB(x, y, (x / 100 + y / 86) % 2 == 0 ? 0xFFFFFF : 0x336699);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        HttpURLConnection c = (HttpURLConnection) new URL(host + "/picture").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XB");
        try (OutputStream out = c.getOutputStream()) {
            out.write("--XB\r\nContent-Disposition: form-data; name=\"file\"; filename=\"v.png\"\r\n\r\n"
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.write(png.toByteArray());
            out.write("\r\n--XB--\r\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new JSONObject(answer).getJSONObject("data").getString("pid");
    }

    @Test
    public void fourTappedDigitsGoBackWithTheServersCode() throws Exception {
        String pid = uploadCaptcha();
        server.hold("/getvcode", new JSONObject().put("vcodePrefix", host + "/__file?pid=").put("vcodeStr", pid));
        VcodeActivity activity = Robolectric.buildActivity(VcodeActivity.class,
                VcodeActivity.createIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        GridView digits = activity.findViewById(R.id.code_grid);
        SignIn.waitFor(() -> digits.getAdapter().getCount() == 9 && !activity.isLoading());
        assertEquals(9, digits.getAdapter().getCount());

        assertFalse(activity.findViewById(R.id.submit_button).isEnabled());
        for (int position : new int[]{0, 4, 8, 2}) {
            digits.performItemClick(null, position, position);
        }
        assertTrue(activity.findViewById(R.id.submit_button).isEnabled());
        activity.findViewById(R.id.submit_button).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("1593", result.getStringExtra("vcodeData"));
        assertEquals(pid, result.getStringExtra("vcodeStr"));
    }
}
