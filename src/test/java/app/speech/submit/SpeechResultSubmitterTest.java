package app.speech.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Exercise_submitenglishexercise;
import com.baidu.homework.common.net.model.v1.VoiceTestBean;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import app.stat.StatCapture;
import live.test.voice.VoiceTestPresenter;
import selvifen.base.LessonType;
import server.ApiServer;

/** A read-aloud score goes to the server with its exercise; a failure tells the user to submit again. */
@RunWith(RobolectricTestRunner.class)
public class SpeechResultSubmitterTest {
    private static final String PATH = "/exercise/submitenglishexercise";
    private final ApiServer server = new ApiServer();
    private final AtomicReference<String> outcome = new AtomicReference<>();
    private String host;
    private SpeechResultSubmitter submitter;

    @Before
    public void setUp() throws Exception {
        host = ServerHostConfig.getHost();
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        VoiceTestPresenter session = new VoiceTestPresenter(activity, 22, 11, LessonType.PLAY_BACK);
        // As the read-aloud signal hands it in.
        session.setVoiceTestBean(new Gson().fromJson("{\"exerciseId\":501,\"word\":\"apple\",\"wordType\":1}", VoiceTestBean.class));
        submitter = new SpeechResultSubmitter(session, new SpeechResultSubmitter.SubmitCallback() {
            @Override
            public void onSuccess(Exercise_submitenglishexercise result) {
                outcome.set("ok");
            }

            @Override
            public void onError(NetError error) {
                outcome.set("error");
            }
        });
    }

    @After
    public void tearDown() {
        StatCapture.uninstall();
        server.stop();
        ServerHostConfig.setHost(host);
    }

    @Test
    public void scoreIsSubmittedWithItsExerciseAndCounted() throws Exception {
        StatCapture stats = StatCapture.install();
        submitter.submitResult(85, "{\"score\":85}");
        SignIn.waitFor(() -> outcome.get() != null);
        assertEquals("ok", outcome.get());

        ApiServer.Received sent = server.requests().stream().filter(r -> r.path.equals(PATH)).findFirst().get();
        assertEquals("85", sent.params.get("p4"));
        assertTrue(sent.params.get("answerKey"), sent.params.get("answerKey").contains("\"exerciseId\":501"));
        int counted = stats.names.indexOf("LIVE_SPEAKINGRE_RESUBMIT_CLICKED");
        assertEquals("501", stats.valueOf(counted, "tid"));
        assertEquals("85", stats.valueOf(counted, "value"));
    }

    @Test
    public void aFailedSubmitAsksToSubmitAgain() throws Exception {
        server.fail(PATH, 500, "busy");
        submitter.submitResult(60, "{}");
        SignIn.waitFor(() -> outcome.get() != null);
        assertEquals("error", outcome.get());
        assertEquals("网络不好，请重新提交", ViewTree.find(ShadowToast.getLatestToast().getView(), TextView.class, v -> v.length() > 0).getText().toString());
    }

    @Test
    public void scoresFallIntoBandsOfTwenty() {
        assertEquals(1, submitter.scoreToLevel(19));
        assertEquals(2, submitter.scoreToLevel(20));
        assertEquals(4, submitter.scoreToLevel(79));
        assertEquals(5, submitter.scoreToLevel(100));
        assertEquals(0, submitter.scoreToLevel(101));
    }
}
