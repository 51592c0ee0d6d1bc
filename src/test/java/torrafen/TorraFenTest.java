package torrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.base.LiveBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lcs.model.LcsModel;
import selvifen.base.LessonType;
import selvifen.base.SelviFenParams;
import server.ApiServer;

/** The yes/no card of a live lesson: opened, updated and closed by its signals, answered to the server. */
@RunWith(RobolectricTestRunner.class)
public class TorraFenTest {
    private ApiServer server;
    private LiveBaseActivity activity;
    private SelviFenParams lesson;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ServerHostConfig.setHost(server.start(0));
        // What InitActivity runs once the privacy dialogs are agreed to.
        BaseApplication.getBaseApplication().onCreateInit();
        activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        lesson = new SelviFenParams(activity, 22L, 11L, LessonType.LIVE_LESSON);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void signal(TorraFenMessageHandler handler, int code, String data) {
        handler.onReceive(LcsModel.parse("{\"sig_no\":" + code + ",\"msg_id\":7,\"data\":" + org.json.JSONObject.quote(data) + "}"), code);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signalsOpenUpdateAndCloseTheCard() {
        TorraFenPresenter presenter = new TorraFenPresenter(lesson, activity);
        TorraFenMessageHandler handler = new TorraFenMessageHandler(presenter, lesson);
        ViewGroup content = activity.findViewById(android.R.id.content);

        signal(handler, 31008, "{}");
        assertNotNull(content.findViewById(R.id.whether_first_layout));
        assertEquals(31008, presenter.messageCode);

        signal(handler, 31019, "{\"yesRate\":60,\"noRate\":40}");
        signal(handler, 31022, "{}");
        assertNull(content.findViewById(R.id.whether_first_layout));
        assertEquals(0, presenter.messageCode);
    }

    @Test
    public void mathCardSendsTheYesPressedOnIt() throws Exception {
        SelviFenParams math = new SelviFenParams(activity, 22L, 11L, LessonType.MATH_LIVE);
        TorraFenPresenter presenter = new TorraFenPresenter(math, activity);
        presenter.show();
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.findViewById(R.id.pk_card_yes).performClick();
        ApiServer.Received sent = SignIn.request(server, r -> r.path.endsWith("/lessonyesnosubmit"));
        assertEquals("1", sent.params.get("answerType"));
        assertEquals("22", sent.params.get("lessonId"));
    }
}
