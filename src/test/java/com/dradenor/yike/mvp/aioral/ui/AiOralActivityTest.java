package com.dradenor.yike.mvp.aioral.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.FirstStart;
import com.baidu.homework.ViewTree;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.Arrays;

import server.ClassAiServer;

/**
 * The oral exam page: it enters, reads the question aloud with its subtitle, offers to start
 * answering, and an answer with no sound in it gets "didn't catch that" and is recorded again.
 */
@RunWith(RobolectricTestRunner.class)
public class AiOralActivityTest {
    private static final String STREAM = "/classai/api/v1/voicechat/stream";
    private final ClassAiServer server = new ClassAiServer();

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void tearDown() {
        server.stop();
        FirstStart.restore();
    }

    private static JSONObject event(String name, JSONObject data) throws Exception {
        return new JSONObject().put("event", name).put("data", data);
    }

    @Test
    public void thePageReadsTheQuestion_anAnswerWithNoSoundIsAskedAgain() throws Exception {
        String pcm = Base64.encodeToString(new byte[640], Base64.NO_WRAP);
        server.holdEvents(STREAM, Arrays.asList(
                event("audio_text", new JSONObject().put("audioId", "a1").put("text", "小明，")),
                event("audio", new JSONObject().put("audioId", "a1").put("data", pcm)),
                event("audio_text", new JSONObject().put("audioId", "a2").put("text", "请读题")),
                event("audio", new JSONObject().put("audioId", "a2").put("data", pcm)),
                event("finish", new JSONObject())));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AiOralActivity.class)
                .putExtra(AiOralActivity.EXTRA_COURSE_ID, "11")
                .putExtra(AiOralActivity.EXTRA_LESSON_ID, "22")
                .putExtra(AiOralActivity.EXTRA_TID, "q7")
                .putExtra(AiOralActivity.EXTRA_QUESTION_ID, "7")
                .putExtra(AiOralActivity.EXTRA_RESOURCES, "[]");
        ActivityController<AiOralActivity> controller = Robolectric.buildActivity(AiOralActivity.class, start).setup();
        View root = controller.get().getWindow().getDecorView();
        String startAnswer = controller.get().getString(R.string.ai_oral_start_answer);

        TextView action = await(root, startAnswer);
        assertNotNull("reading done: the start button shows", action);
        TextView subtitle = ViewTree.withText(root, "小明，请读题");
        assertNotNull("the question's subtitle grew chunk by chunk", subtitle);
        assertEquals("and is put away when the reading ends", View.GONE, subtitle.getVisibility());
        ClassAiServer.Received read = null;
        for (ClassAiServer.Received r : server.requests()) {
            if (r.path.equals(STREAM)) {
                read = r;
            }
        }
        assertNotNull(read);
        JSONObject data = new JSONObject(read.params.get("data"));
        assertEquals("q7", data.getString("tid"));
        assertEquals("22", data.getString("lessonId"));

        // No sound is recorded here: the answer is too short, "didn't catch that", then recording again.
        String finish = controller.get().getString(R.string.ai_oral_finish_answer);
        action.performClick();
        TextView done = await(root, finish);
        assertNotNull("answering records", done);
        done.performClick();
        // The device's speech engine comes up and speaks the prompt.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        TextView again = await(root, finish);
        assertEquals(controller.get().getString(R.string.ai_oral_no_content), shadowOf(tts).getLastSpokenText());
        assertNotNull("the same stage is recorded again", again);
        controller.pause().stop().destroy();
    }

    @Test
    public void aFailedReadingOffersRetry_whichAsksAgain() throws Exception {
        server.holdEvents(STREAM, Arrays.asList(event("error", new JSONObject().put("message", "busy"))));
        ActivityController<AiOralActivity> controller = Robolectric.buildActivity(AiOralActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), AiOralActivity.class).putExtra(AiOralActivity.EXTRA_TID, "q8")).setup();
        View root = controller.get().getWindow().getDecorView();
        TextView retry = await(root, controller.get().getString(R.string.ai_oral_retry));
        assertNotNull("the reading failed: a retry button", retry);

        server.holdEvents(STREAM, Arrays.asList(
                event("audio_text", new JSONObject().put("audioId", "a1").put("text", "再读一遍")),
                event("audio", new JSONObject().put("audioId", "a1").put("data", Base64.encodeToString(new byte[640], Base64.NO_WRAP))),
                event("finish", new JSONObject())));
        retry.performClick();
        assertNotNull("read again, then the start button", await(root, controller.get().getString(R.string.ai_oral_start_answer)));
        String first = null;
        String second = null;
        int asked = 0;
        for (ClassAiServer.Received r : server.requests()) {
            if (r.path.equals(STREAM)) {
                asked++;
                first = first == null ? r.params.get("requestId") : first;
                second = r.params.get("requestId");
            }
        }
        assertTrue("asked again", asked >= 2);
        assertEquals("with the same request", first, second);
        controller.pause().stop().destroy();
    }

    /** Lets the page run on, 100 ms a round, until a visible text view says text; returns it. */
    private static TextView await(View root, String text) throws InterruptedException {
        TextView[] found = new TextView[1];
        SignIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            found[0] = ViewTree.find(root, TextView.class, v -> v.getVisibility() == View.VISIBLE && text.contentEquals(v.getText()));
            return found[0] != null;
        });
        return found[0];
    }
}
