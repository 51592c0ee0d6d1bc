package app.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.syronix.airclass.live.plugin.questioncard.QuestionCardPlugin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.live.ActionGate;
import cardinput.CardHost;
import cardinput.CardInputer;
import selvifen.base.LessonType;
import server.ApiServer;

/** The result card a math lesson's answer card shows once the answer is submitted. */
@RunWith(RobolectricTestRunner.class)
public class AnswerCardTest {
    private ApiServer server;
    private ViewGroup content;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A live math card for a question whose right answer is B, answered with option. */
    private void answer(int option) throws Exception {
        answer(LessonType.MATH_LIVE, option, R.id.live_cslive_plugin_math_card_submit_btn);
    }

    private void answer(LessonType type, int option, int submit) throws Exception {
        show(type);
        content.findViewById(option).performClick();
        content.findViewById(submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(LessonType type) throws Exception {
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        CardInputer input = new CardInputer(activity, 22L, 11L, type, 0, 33L);
        QuestionCardPlugin plugin = QuestionCardPlugin.createLive(input, new CardHost() {
            @Override
            public int getViewIndex() {
                return -1;
            }

            @Override
            public void closeLowestLevel() {
            }

            @Override
            public void close(CardInputer.Result answer) {
            }
        });
        plugin.msgId = 5;
        plugin.signo = 31001;
        plugin.show(new JSONObject().put("questionId", 7).put("optionNum", 4).put("rightAnswer", "B").put("score", 3));
        shadowOf(Looper.getMainLooper()).idle();
        content = activity.findViewById(android.R.id.content);
    }

    @Test
    public void aWrongAnswerShowsTheRightOneForFourSeconds() throws Exception {
        answer(R.id.live_cslive_plugin_math_card_a_btn);
        SignIn.waitFor(() -> content.findViewById(R.id.errorCorrectAnswer) != null);
        TextView right = content.findViewById(R.id.errorCorrectAnswer);
        assertEquals("正确答案 B", right.getText().toString());
        assertEquals(View.VISIBLE, right.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertNull(content.findViewById(R.id.errorCorrectAnswer));
    }

    @Test
    public void aRightAnswerShowsTheCreditsWonUntilTheCountdownEnds() throws Exception {
        answer(R.id.live_cslive_plugin_math_card_b_btn);
        SignIn.waitFor(() -> content.findViewById(R.id.card_math_credit_count) != null);
        assertNull(content.findViewById(R.id.errorCorrectAnswer));
        TextView credit = content.findViewById(R.id.card_math_credit_count);
        assertEquals("+3", credit.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertNull(content.findViewById(R.id.card_math_credit_count));
    }

    @Test
    public void aLiveLessonShowsTheResultPageWithTheRightAnswer() throws Exception {
        answer(LessonType.LIVE_LESSON, R.id.answerA, R.id.btn_submit);
        SignIn.waitFor(() -> ViewTree.find(content, WebView.class) != null && shadowOf(ViewTree.find(content, WebView.class)).getLastLoadedUrl() != null);
        String page = shadowOf(ViewTree.find(content, WebView.class)).getLastLoadedUrl();
        assertTrue(page, page.contains("/static/hy/live-plugin-v2/feedback.html?"));
        assertTrue(page, page.contains("#/?animType=0&title=回答错误"));
        assertTrue(page, page.contains("&correct=0&correctAnswer=答案是:B&score=3"));
    }

    @Test
    public void theArrowFoldsTheMathCardByItsMediumStepAndUnfoldsItAgain() throws Exception {
        show(LessonType.MATH_LIVE);
        FrameLayout card = content.findViewById(R.id.live_cslive_plugin_card_layout);
        ImageView arrow = content.findViewById(R.id.live_cslive_plugin_card_expand_icon);
        int start = card.getHeight();
        // The tap gate lets one tap through each 500 ms, and its last pass may be an earlier test's.
        while (!ActionGate.Companion.tryPass()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(ActionGate.MIN_INTERVAL_MS));
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(ActionGate.MIN_INTERVAL_MS));
        arrow.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(start - ScreenUtils.dp2px(81.0f), card.getLayoutParams().height);
        assertEquals(R.drawable.icon_arrow_up_card, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        ShadowSystemClock.advanceBy(Duration.ofMillis(ActionGate.MIN_INTERVAL_MS));
        arrow.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(R.drawable.icon_arrow_down_card, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }
}
