package com.syronix.yike.book.webfloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.baidu.homework.base.BaseApplication;
import com.syronix.airclass.serviceimpl.livecommon.LiveCommonServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import app.config2.LiveCommonHelper;

/**
 * The H5 page's floating audio window: opened once (a second open answers 429), reachable for JS
 * while it exists, hidden and shown again, and closed; every request answers the page with a code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatAudioWindowTest {
    private final List<String> answers = new ArrayList<>();
    private final ChatDanmuPlugin page = (code, message) -> answers.add(code + " " + message);

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // What BaseApplication and its launch tasks do: the app's info and the live module.
        new BaseApplication(app);
        new LiveCommonServiceImpl().initMmkvStore(app);
        LiveCommonHelper.getInstance().init(app, "com.baidu.homework", "homework", false, true, true);
    }

    private String last() {
        return answers.get(answers.size() - 1);
    }

    @Test
    public void theWindowAnswersEachRequestWithItsCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatAudioWindow window = FloatAudioWindow.INSTANCE;

        window.checkFloatWindowExists(page);
        assertEquals("404 check:not exist", last());
        window.openFloatWindow(activity, true, " ", 300, 200, 0, 100, 8f, true, page);
        assertEquals("400 url empty", last());

        ShadowSettings.setCanDrawOverlays(true);
        window.openFloatWindow(activity, true, "https://book.example/audio", 300, 200, 0, 100, 8f, true, page);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("200 create success and show success", last());
        assertNotNull(FloatHelper.INSTANCE.findView("fe_audio"));
        window.openFloatWindow(activity, true, "https://book.example/audio", 300, 200, 0, 100, 8f, true, page);
        assertEquals("429 has exist", last());

        window.sendJsMessage("play()", page);
        assertEquals("200 communicate success", last());
        window.setFloatHidden(true, page);
        assertEquals("200 hide success", last());
        window.setFloatHidden(false, page);
        assertEquals("200 show success", last());

        window.closeFloatWindow(page);
        assertEquals("200 close success", last());
        assertNull(FloatHelper.INSTANCE.findView("fe_audio"));
        window.sendJsMessage("play()", page);
        assertEquals("404 bridge:not exist", last());
    }
}
