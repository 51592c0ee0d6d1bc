package live.questioncard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.syronix.airclass.live.plugin.questioncard.QuestionCardPlugin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cardinput.CardHost;
import cardinput.CardInputer;
import selvifen.base.LessonType;
import server.ApiServer;

/** The math answer card of a live lesson: shown from a signal, answered, submitted, closed. */
@RunWith(RobolectricTestRunner.class)
public class QuestionCardTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ServerHostConfig.setHost(server.start(0));
        // What InitActivity runs once the privacy dialogs are agreed to.
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ApiServer.Received awaitSubmit() throws InterruptedException {
        return SignIn.request(server, r -> r.path.endsWith("/submitexercise"));
    }

    /** Shows question as card signal 31001 number msgId does; what the card asks of its host goes to host. */
    private static QuestionCardPlugin showCard(CardInputer input, List<String> host, int msgId, JSONObject question) {
        QuestionCardPlugin plugin = QuestionCardPlugin.createLive(input, new CardHost() {
            @Override
            public int getViewIndex() {
                return -1;
            }

            @Override
            public void closeLowestLevel() {
                host.add("lowest closed");
            }

            @Override
            public void close(CardInputer.Result answer) {
                host.add("closed " + answer.getUserAnswer());
            }
        });
        plugin.msgId = msgId;
        plugin.signo = 31001;
        plugin.show(question);
        shadowOf(Looper.getMainLooper()).idle();
        return plugin;
    }

    @Test
    public void cardShowsTheQuestionsOptionsAndSubmitsTheChosenOne() throws Exception {
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        List<String> host = new ArrayList<>();
        CardInputer input = new CardInputer(activity, 22L, 11L, LessonType.MATH_LIVE, 0, 33L);
        QuestionCardPlugin plugin = showCard(input, host, 5,
                new JSONObject().put("questionId", 7).put("optionNum", 4).put("rightAnswer", "B").put("score", 3));
        assertEquals("lowest closed", host.get(0));

        ViewGroup content = activity.findViewById(android.R.id.content);
        View a = content.findViewById(R.id.live_cslive_plugin_math_card_a_btn);
        assertNotNull(a);
        assertEquals(View.VISIBLE, a.getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.live_cslive_plugin_math_card_d_btn).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.live_cslive_plugin_math_card_e_btn).getVisibility());

        a.performClick();
        assertTrue(a.isSelected() || input.getQuestion().getUserAnswer().equals("A"));
        content.findViewById(R.id.live_cslive_plugin_math_card_submit_btn).performClick();
        ApiServer.Received submit = awaitSubmit();
        assertEquals("A", submit.params.get("answer"));
        assertEquals("7", submit.params.get("questionId"));
        assertEquals("0", submit.params.get("isRight"));

        plugin.hide(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("closed A", host.get(host.size() - 1));
        assertNull(content.findViewById(R.id.live_cslive_plugin_math_card_a_btn));
    }

    @Test
    public void theNextCardShownRightAfterTheCloseSignalStays() throws Exception {
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        CardInputer input = new CardInputer(activity, 22L, 11L, LessonType.MATH_LIVE, 0, 33L);
        QuestionCardPlugin plugin = showCard(input, new ArrayList<>(), 5,
                new JSONObject().put("questionId", 7).put("optionNum", 4).put("rightAnswer", "B").put("score", 3));

        // The teacher closes the card and sends the next one at once.
        plugin.hide(1);
        plugin.msgId = 6;
        plugin.show(new JSONObject().put("questionId", 8).put("optionNum", 4).put("rightAnswer", "C").put("score", 3));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertNotNull(content.findViewById(R.id.live_cslive_plugin_math_card_a_btn));
    }

    @Test
    public void liveCardAnsweredRightOpensTheFeedbackPageWithTheScore() throws Exception {
        // No feedback address stored from an earlier room: the app's own page on its host is used.
        LivePreferenceUtils.putString(LiveCommonPreference.KEY_LIVE_FEEDBACK_URL, "");
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        CardInputer input = new CardInputer(activity, 22L, 11L, LessonType.LIVE_LESSON, 0, 33L);
        showCard(input, new ArrayList<>(), 6,
                new JSONObject().put("questionId", 8).put("optionNum", 3).put("rightAnswer", "B").put("score", 3));

        ViewGroup content = activity.findViewById(android.R.id.content);
        content.findViewById(R.id.answerB).performClick();
        content.findViewById(R.id.btn_submit).performClick();
        assertEquals("1", awaitSubmit().params.get("isRight"));
        SignIn.waitFor(() -> ViewTree.find(content, WebView.class, v -> v.getUrl() != null) != null);
        WebView page = ViewTree.find(content, WebView.class, v -> v.getUrl() != null);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("/static/hy/live-plugin-v2/feedback.html?") && url.contains("#/?animType=0&title=回答正确"));
        assertTrue(url, url.contains("&correct=1&correctAnswer=学分+3&score=3&"));
    }
}
