package interact.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The microphone: its reason is shown first, then Android is asked, and the answer comes back. */
@RunWith(RobolectricTestRunner.class)
public class MicPermissionHelperTest {

    /** Asks for the microphone, allows the reason, and answers Android's request (granted or not). */
    private static void ask(Activity activity, List<String> outcomes, boolean grant) {
        MicPermissionHelper.requestMicPermission(activity, new MicPermissionHelper.PermissionCallback() {
            @Override
            public void onFail() {
                outcomes.add("fail");
            }

            @Override
            public void onSuccess() {
                outcomes.add("success");
            }
        });
        ViewTree.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "允许").performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), request.getComponent().getClassName());
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{grant ? 0 : -1});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void refusedThenGrantedMicrophoneReachesTheCaller() {
        BaseApplication.getBaseApplication().onCreateInit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> outcomes = new ArrayList<>();
        ask(activity, outcomes, false);
        ask(activity, outcomes, true);
        assertEquals(List.of("fail", "success"), outcomes);
    }
}
