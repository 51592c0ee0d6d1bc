package com.syronix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syronix.plugin.adapter.OnShowAlriLixCurStatusAdapter;
import com.syronix.plugin.listener.IGetLectureAreaListener;
import com.syronix.plugin.listener.OnHideAlriLixListener;
import com.syronix.plugin.listener.OnListenNoneH5Pages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlriLixControllerTest {
    private static final String OPEN = "{\"optype\":1,\"webBudelData\":{\"url\":\"https://h5.example/q\",\"pid\":203}}";
    private static final String OPEN_IN_LECTURE = "{\"optype\":1,\"webBudelData\":{\"url\":\"https://h5.example/l\",\"pid\":7,\"display\":{\"liveArea\":1}}}";
    private static final String CLOSE = "{\"optype\":5,\"webBudelData\":{\"url\":\"https://h5.example/q\",\"pid\":203}}";

    private Activity activity;
    private ViewGroup content;
    private final List<String> events = new ArrayList<>();

    private AlriLixController controller(boolean showErrorPage) {
        AlriLixController controller = new AlriLixController(activity, showErrorPage);
        controller.setShowAlriLixCurStatus(new OnShowAlriLixCurStatusAdapter() {
            @Override
            public void onShowing(AlriLixConfig config) {
                events.add("showing " + config.id);
            }

            @Override
            public void onShowSuccess(AlriLixConfig config) {
                events.add("loaded " + config.id);
            }

            @Override
            public void onShowError(AlriLixConfig config, String requestMethod, String requestUrl, String errorMsg, int errCode) {
                events.add("error " + errCode);
            }

            @Override
            public void onErrorBeforeShow(String requestUrl, String errorMsg) {
                events.add("not shown");
            }
        });
        controller.setHideAlriLixListener(new OnHideAlriLixListener() {
            @Override
            public void onHided(AlriLixConfig config) {
                events.add("hidden " + config.id);
            }
        });
        controller.setOnListenNoneH5Pages(new OnListenNoneH5Pages() {
            @Override
            public void notifyNothing() {
                events.add("none");
            }
        });
        return controller;
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    private static void finishLoading(AlriLixConfig config) {
        android.webkit.WebView page = config.webView.getSystemWebView();
        shadowOf(page).getWebViewClient().onPageFinished(page, config.url);
    }

    @Test
    public void signalOpensPageOverScreenAndCloseSignalRemovesIt() {
        AlriLixController controller = controller(false);
        controller.optPlugin(51000, 9L, OPEN);

        AlriLixConfig config = controller.getAlriLixConfig("https://h5.example/q", 203);
        assertNotNull(config);
        assertSame(config, controller.getTopShowWebInfo());
        assertEquals(51000, config.lcsModel.signo);
        assertSame(content, config.contentView.getParent());
        assertSame(config, ((ViewGroup) config.webView.getParent()).getTag());
        assertEquals("https://h5.example/q", shadowOf(config.webView.getSystemWebView()).getLastLoadedUrl());

        finishLoading(config);
        assertTrue(config.onPageFinished);

        controller.optPlugin(51000, 10L, CLOSE);
        assertNull(controller.getTopShowWebInfo());
        assertNull(config.contentView.getParent());
        assertEquals(List.of("showing 203", "loaded 203", "hidden 203", "none"), events);
    }

    @Test
    public void placesPagesAndHandlesFailures() {
        final FrameLayout lectureArea = new FrameLayout(activity);
        content.addView(lectureArea);
        AlriLixController controller = controller(false);
        controller.setLectureAreaListener(new IGetLectureAreaListener() {
            @Override
            public ViewGroup getLectureArea() {
                return lectureArea;
            }

            @Override
            public ViewGroup getCustomParent(int position) {
                return null;
            }
        });

        // display.liveArea 1 puts the page into the lecture area.
        controller.optPlugin(51000, 1L, OPEN_IN_LECTURE);
        AlriLixConfig lecture = controller.getAlriLixConfig("https://h5.example/l", 7);
        assertSame(lectureArea, lecture.contentView.getParent());

        // A page that fails to load is closed when no error page is shown.
        controller.optPlugin(51000, 2L, OPEN);
        AlriLixConfig failing = controller.getAlriLixConfig("https://h5.example/q", 203);
        android.webkit.WebView page = failing.webView.getSystemWebView();
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "no network", failing.url);
        assertNull(controller.getAlriLixConfig("https://h5.example/q", 203));

        // No url: nothing is shown.
        controller.show("");

        // The back key closes the top page.
        assertTrue(controller.onKeyButton(KeyEvent.KEYCODE_BACK));
        assertEquals(List.of("showing 7", "showing 203", "error -2", "hidden 203", "not shown", "hidden 7", "none"), events);
        assertEquals(0, lectureArea.getChildCount());
    }

    @Test
    public void errorPageStaysWhenAskedForAndReleaseDropsAll() {
        AlriLixController controller = controller(true);
        controller.show("https://h5.example/e", 3);
        AlriLixConfig config = controller.getAlriLixConfig("https://h5.example/e", 3);
        android.webkit.WebView page = config.webView.getSystemWebView();
        shadowOf(page).getWebViewClient().onReceivedError(page, 404, "missing", config.url);
        assertSame(config, controller.getTopShowWebInfo());

        controller.release();
        assertTrue(controller.getWebViewMap().isEmpty());
        assertNull(config.contentView.getParent());
        assertEquals(List.of("showing 3", "error 404"), events);
    }
}
