package app.permission.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The reason dialog before a runtime request: allow asks Android, a refusal for good opens the app's settings. */
@RunWith(RobolectricTestRunner.class)
public class PermissionDialogHelperTest {
    private static final String[] MIC = {Manifest.permission.RECORD_AUDIO};
    private final List<String> outcomes = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        BaseApplication.getBaseApplication().onCreateInit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void ask() {
        PermissionDialogHelper.checkAndRequestPermissions(activity, MIC, "请开启麦克风权限", new PermissionDialogHelper.PermissionCallback() {
            @Override
            public void hasPermissions() {
                outcomes.add("has");
            }

            @Override
            public void cancel() {
                outcomes.add("cancel");
            }

            @Override
            public void confirm() {
                outcomes.add("confirm");
            }
        });
    }

    private static void press(String button) {
        ViewTree.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
    }

    @Test
    public void aRefusalForGoodOpensTheAppSettings() {
        ask();
        press("允许");
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), request.getComponent().getClassName());
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        asking.onRequestPermissionsResult(1, MIC, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(11111, settings.requestCode);
        assertEquals(List.of(), outcomes);
    }

    @Test
    public void cancelTellsTheCallerAndAHeldPermissionNeedsNoDialog() {
        ask();
        press("取消");
        assertEquals(List.of("cancel"), outcomes);
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowDialog.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MIC);
        ask();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(List.of("cancel", "has"), outcomes);
    }
}
