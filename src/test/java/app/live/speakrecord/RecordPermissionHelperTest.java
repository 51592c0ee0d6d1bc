package app.live.speakrecord;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.homework.FirstStart;
import com.baidu.homework.LiveRoomEntry;
import com.baidu.homework.R;
import com.baidu.homework.ViewTree;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.dradenor.yike.screen.lcs.RoomMessageDispatcher;
import constants.ButtonType;
import com.syronix.dialogs.MDialog;
import com.yanzhenjie.permission.PermissionActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import lcs.model.LcsModel;
import server.ApiServer;

/**
 * A live read-aloud question needs the microphone: refused for good, the student is told so and
 * may refuse again, which ends the question; a refusal that Android may still ask about again
 * ends it at once.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordPermissionHelperTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        LiveRoomEntry.leave();
        FirstStart.restore();
        server.stop();
    }

    @Test
    public void aMicrophoneRefusedForGoodShowsTheDialogWhoseRefusalEndsTheQuestion() throws Exception {
        LiveRoomActivity activity = LiveRoomEntry.enter(server, 2318, 781, 782);
        View word = askAndRefuse(activity, false);
        MDialog dialog = (MDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(ViewTree.withText(dialog.getWindow().getDecorView(), "无法跟读") != null);

        dialog.getWindow().getDecorView().findViewWithTag(ButtonType.RIGHTICON).performClick();
        assertTrue(ViewTree.withText(ShadowToast.getLatestToast().getView(), "录音权限获取失败，题目即将退出！") != null);
        assertTrue(word.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(word.isShown());
    }

    @Test
    public void aRefusalThatCanBeAskedAgainEndsTheQuestionWithoutTheDialog() throws Exception {
        LiveRoomActivity activity = LiveRoomEntry.enter(server, 2319, 791, 792);
        View word = askAndRefuse(activity, true);
        assertFalse(ShadowDialog.getLatestDialog() instanceof MDialog);
        assertTrue(ShadowLog.getLogsForTag("NLogStatistics").stream().anyMatch(e -> e.msg.contains(":LIVE_SPEAKING_REFUSED_CLICKED ")
                && e.msg.contains("lesson_id=792")));
        assertTrue(ViewTree.withText(ShadowToast.getLatestToast().getView(), "录音权限获取失败，题目即将退出！") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(word.isShown());
    }

    /** Sends the read-aloud signal, allows the reason and refuses Android's request; gives the panel's word. */
    private static View askAndRefuse(LiveRoomActivity activity, boolean mayAskAgain) throws Exception {
        LcsModel model = new LcsModel();
        model.sigNo = 31034;
        model.msgId = System.nanoTime();
        model.data = new JSONObject().put("exerciseId", 62).put("word", "pear").put("wordType", 1).put("desc", "梨").toString();
        RoomMessageDispatcher.getInstance().doDispatchMessage(model, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View word = activity.findViewById(android.R.id.content).findViewById(R.id.zenvino_word);
        assertTrue(word.isShown());

        ViewTree.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "允许").performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        while (!PermissionActivity.class.getName().equals(request.getComponent().getClassName())) {
            request = shadowOf(activity).getNextStartedActivity();
        }
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, mayAskAgain);
        ShadowDialog.reset();
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return word;
    }
}
