package com.syronix.airclass.gsxz.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.utils.DirectoryManager;
import com.syronix.action.HybridCorebusActionManager;
import com.syronix.airclass.gsxz.R;
import com.syronix.airclass.gsxz.pdf.printf.GsxzPrintPdfActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The H5 page's "jumpToPdfSharePage": the PDF preview opens with the page's title and only the
 * share buttons it asked for, and the document is downloaded into the download folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PdfPreviewTest {
    private static final byte[] PDF = "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
    private HttpServer files;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseApplication(app);
        Net.init(app, null);
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/docs/worksheet.pdf", exchange -> {
            exchange.sendResponseHeaders(200, PDF.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(PDF);
            }
        });
        files.start();
    }

    @After
    public void tearDown() {
        files.stop(0);
    }

    @Test
    public void theActionOpensThePreviewWhichDownloadsTheDocument() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebAction action = (WebAction) Class.forName(HybridCorebusActionManager.getActionClassName("jumpToPdfSharePage"))
                .getDeclaredConstructor().newInstance();
        String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/docs/worksheet.pdf";
        action.onAction(page, new JSONObject().put("title", "练习卷").put("url", url)
                .put("shareWay", new org.json.JSONArray().put(0).put(2)), null);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(GsxzPrintPdfActivity.class.getName(), intent.getComponent().getClassName());

        GsxzPrintPdfActivity preview = Robolectric.buildActivity(GsxzPrintPdfActivity.class, intent).setup().get();
        assertEquals("练习卷", ((TextView) preview.findViewById(R.id.gsxz_title_text)).getText().toString());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.gsxz_share_save).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.gsxz_share_print).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.gsxz_share_open).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.gsxz_share_more).getVisibility());

        File saved = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.EXT_DOWNLOAD), "worksheet.pdf");
        View pdfView = preview.findViewById(R.id.gsxz_pdf_view);
        for (int i = 0; i < 500 && pdfView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertEquals(View.VISIBLE, pdfView.getVisibility());
        assertTrue(saved.isFile());
        assertEquals(PDF.length, saved.length());
    }

    @Test
    public void thePrintButtonOpensTheEmailPageOfTheDocument() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebAction action = (WebAction) Class.forName(HybridCorebusActionManager.getActionClassName("jumpToPdfSharePage"))
                .getDeclaredConstructor().newInstance();
        String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/docs/worksheet.pdf";
        action.onAction(page, new JSONObject().put("title", "练习卷").put("url", url).put("nodeId", "3").put("fileId", "7")
                .put("shareWay", new org.json.JSONArray().put(1)), null);
        Intent intent = shadowOf(page).getNextStartedActivity();
        GsxzPrintPdfActivity preview = Robolectric.buildActivity(GsxzPrintPdfActivity.class, intent).setup().get();

        preview.findViewById(R.id.gsxz_share_print).performClick();
        Intent email = shadowOf(preview).getNextStartedActivity();
        assertEquals("zyb://fe-intelligent-book/page/send-email?hideNav=1&nodeId=3&fileId=7", email.getStringExtra("url"));
    }
}
