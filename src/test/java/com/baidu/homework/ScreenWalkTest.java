package com.baidu.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.activity.init.InitActivity;
import com.baidu.homework.activity.user.newpassport.LoginSplashNewActivity;
import com.baidu.homework.activity.user.newpassport.LoginVerifyCodeNewActivity;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.login.LoginUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

/**
 * The walk from the start by touch, on a phone of 360 x 740 dp: the consent dialogs, the sign-in
 * screens and the home screen's tabs. On each window every control that shows must have a size, lie on
 * the screen and be what a touch at its middle reaches; each step is taken by such a touch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {
    private final ApiServer server = new ApiServer();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void fromTheStartEveryControlHasASizeLiesOnTheScreenAndTakesATouch() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        Robolectric.buildActivity(InitActivity.class, new Intent(Intent.ACTION_MAIN)
                .setClass(RuntimeEnvironment.getApplication(), InitActivity.class)).setup();
        idle(0);
        touch(dialog("privacy"), R.id.tv_agree);
        touch(dialog("youth guard"), R.id.youth_guard_dialog_right);
        idle(7000);

        Activity splash = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), LoginSplashNewActivity.class);
        check("login", splash.getWindow().getDecorView());
        Activity login = open(SignIn.nextStarted(splash), LoginVerifyCodeNewActivity.class);
        SignIn.holdAnswers(server, new JSONObject().put("uid", 7).put("uname", "student").put("gradeId", 3));
        View code = login.getWindow().getDecorView();
        ((EditText) code.findViewById(R.id.edtxt_number)).setText("13800138000");
        touch(code, R.id.agreement_checkbox);
        touch(code, R.id.send_code_btn);
        ((EditText) code.findViewById(R.id.edtxt_code)).setText("1234");
        touch(code, R.id.login_button);
        SignIn.waitFor(() -> LoginUtils.getInstance().isLogin());

        IndexActivity index = Robolectric.buildActivity(IndexActivity.class,
                IndexActivity.createLiveIntent(RuntimeEnvironment.getApplication())).setup().get();
        idle(1000);
        View home = index.getWindow().getDecorView();
        ViewGroup tabs = home.findViewById(R.id.tab_container);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            touch(home, tabs.getChildAt(i));
            assertEquals(i, ((android.widget.TabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
        }
        check("home", home);
    }

    private static Activity open(Intent intent, Class<? extends Activity> expected) {
        assertNotNull("the walk goes on to " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle(500);
        return activity;
    }

    private static View dialog(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the " + name + " dialog shows", dialog != null && dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /** Checks the window, then touches the control with that id in the middle of it. */
    private static void touch(View root, int id) {
        View control = root.findViewById(id);
        assertNotNull(root.getResources().getResourceEntryName(id), control);
        touch(root, control);
    }

    private static void touch(View root, View control) {
        check("before touching " + name(control), root);
        Rect r = new Rect();
        control.getGlobalVisibleRect(r);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, r.exactCenterX(), r.exactCenterY(), 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        idle(0);
    }

    /** Every control that shows in the window: not 0 px, on the screen, and reached by a touch at its middle. */
    private static void check(String where, View root) {
        idle(0);
        assertTrue(where + ": the window fits the screen", root.getWidth() <= 360 && root.getHeight() <= 740);
        checkTree(where, root, root);
    }

    private static void checkTree(String where, View root, View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.isClickable() || view instanceof EditText) {
            String name = name(view);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                fail(where + ": " + name + " is 0 px");
            }
            Rect r = new Rect();
            if (!view.getGlobalVisibleRect(r)) {
                if (!inScroller(view)) {
                    fail(where + ": " + name + " is off the screen");
                }
            } else {
                View hit = hit(root, r.centerX(), r.centerY());
                for (View v = hit; v != view; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                    if (v == null) {
                        fail(where + ": a touch on " + name + " reaches " + (hit == null ? "nothing" : name(hit)));
                    }
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                checkTree(where, root, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The view that takes a touch at x, y: the last drawn child that holds the point and takes touches. */
    private static View hit(View view, int x, int y) {
        Rect r = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(r) || !r.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // As Android hands a touch on: the highest Z first, then the last drawn.
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                children.add(0, ((ViewGroup) view).getChildAt(i));
            }
            children.sort((a, b) -> Float.compare(b.getZ(), a.getZ()));
            for (View child : children) {
                View hit = hit(child, x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        boolean bar = view.getClass().getSimpleName().equals("ActionBarContainer");
        return view.isClickable() || view instanceof EditText || bar ? view : null;
    }

    private static boolean inScroller(View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            View v = (View) p;
            if (v.canScrollVertically(1) || v.canScrollVertically(-1) || v.canScrollHorizontally(1) || v.canScrollHorizontally(-1)) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + id;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
