package app.live.speakrecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.zenvino.ZenviNoPlugin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import live.test.voice.VoiceTestPresenter;
import selvifen.base.LessonType;

/**
 * A read-aloud question asks for the microphone first: with it granted the recording begins and the
 * room goes quiet (the refusals are RecordPermissionHelperTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordPermissionGateTest {
    private final List<Boolean> mutes = new ArrayList<>();

    private LiveBaseActivity askToReadAloud() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        ZenviNoPlugin plugin = new ZenviNoPlugin(new VoiceTestPresenter(activity, 22, 11, LessonType.PLAY_BACK), mutes::add);
        plugin.dispatchMessage(new JSONObject().put("exerciseId", 502).put("word", "pear").put("wordType", 1).put("desc", "梨"));
        SignIn.waitFor(() -> !mutes.isEmpty());
        return activity;
    }

    @Test
    public void withTheMicrophoneGrantedTheQuestionStartsRecordingAndMutesTheRoom() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        askToReadAloud();
        assertEquals(Collections.singletonList(true), mutes);
    }
}
