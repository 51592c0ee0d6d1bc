package app.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.questioncard.QuestionCardPlugin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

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
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        CardInputer input = new CardInputer(activity, 22L, 11L, LessonType.MATH_LIVE, 0, 33L);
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
        content.findViewById(option).performClick();
        content.findViewById(R.id.live_cslive_plugin_math_card_submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
}
