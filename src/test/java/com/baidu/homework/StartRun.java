package com.baidu.homework;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.activity.init.InitActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.base.ZybApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

/**
 * The app's start as Android runs it, and its short test: Robolectric creates ZybApplication from
 * the manifest (which builds BaseApplication), the launcher starts InitActivity, and this prints
 * what the screen shows (view trees and texts, dialogs included) and where the flow goes next.
 * The first start shows the privacy dialog; the run accepts it as a user would, by pressing the
 * agree buttons of the consent dialogs, and the flow then goes on as the code decides. Requests go
 * to the local server stand-in (stubs/server), which the host setting points at.
 *
 * Run: mvn -q test -Dtest=StartRun
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    /** The buttons that accept a consent dialog: the privacy tip's, then the youth guard's. */
    private static final String[] AGREE_IDS = {"tv_agree", "youth_guard_dialog_right"};

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer();
        ServerHostConfig.setHost(server.start(0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstStartShowsPrivacyDialogThenGoesOn() {
        Application app = RuntimeEnvironment.getApplication();
        say("== Application (from the manifest): " + app.getClass().getName());
        assertTrue(app instanceof ZybApplication);
        assertNotNull("ZybApplication builds BaseApplication", BaseApplication.getBaseApplication());
        say("BaseApplication created; full init run: " + BaseApplication.HAS_INIT);
        assertFalse("a first start waits for the privacy consent", BaseApplication.HAS_INIT);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, InitActivity.class);
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launch).setup().get();
        idle(0);
        say("== Screen: " + init.getClass().getName());
        dump(init.getWindow().getDecorView(), "");

        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull("the first start shows the privacy dialog", privacy);
        assertTrue(privacy.isShowing());

        // Accept every consent dialog that the start puts up, as a user would.
        for (int round = 0; round < AGREE_IDS.length; round++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) {
                break;
            }
            say("== Dialog: " + dialog.getClass().getName());
            dump(dialog.getWindow().getDecorView(), "");
            View agree = findAgree(dialog.getWindow().getDecorView());
            if (agree == null) {
                break;
            }
            say("-> press " + describe(agree));
            agree.performClick();
            idle(0);
        }

        // The launch tasks, the deferred navigation (330 ms) or the splash (at most 6 s).
        idle(7000);
        say("== Screen after consent: " + init.getClass().getName());
        dump(init.getWindow().getDecorView(), "");
        say("full init run: " + BaseApplication.HAS_INIT);
        assertTrue("accepting runs the full init", BaseApplication.HAS_INIT);

        List<String> paths = new ArrayList<>();
        for (ApiServer.Received r : server.requests()) {
            paths.add(r.method + " " + r.path);
        }
        say("== Requests to the server stand-in: " + paths);
        assertTrue("the gray-level switches are fetched", paths.toString().contains("/graylevel"));

        Intent next = shadowOf(app).getNextStartedActivity();
        say("== Next: " + (next == null ? "nothing started" : next.getComponent() != null
                ? next.getComponent().getClassName() : next.toString()) + "; InitActivity finishing: "
                + init.isFinishing());
        assertNotNull("the start goes on to the main screen or the login", next);
        showNext(next);
    }

    /** Opens the screen that the start went to and prints it; where it stops is printed too. */
    private void showNext(Intent next) {
        if (next.getComponent() == null) {
            return;
        }
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            idle(0);
            say("== Screen: " + cls.getName());
            dump(activity.getWindow().getDecorView(), "");
        } catch (Throwable e) {
            say("(the flow stops here: " + e + ")");
        }
    }

    private static void idle(long millis) {
        if (millis > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findAgree(View root) {
        Resources res = root.getResources();
        for (String name : AGREE_IDS) {
            int id = res.getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
            View v = id == 0 ? null : root.findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    private static void dump(View view, String indent) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        say(indent + describe(view) + (view.getVisibility() == View.INVISIBLE ? " (invisible)" : ""));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String describe(View view) {
        StringBuilder sb = new StringBuilder(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                sb.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            }
        }
        return sb.toString();
    }

    private static void say(String line) {
        System.out.println(line);
    }
}
