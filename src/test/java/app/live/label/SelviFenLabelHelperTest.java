package app.live.label;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.base.ServerHostConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import server.ApiServer;

/** Deleting a lesson's video marks: the times go to the server, and only its success tells the caller. */
@RunWith(RobolectricTestRunner.class)
public class SelviFenLabelHelperTest {
    private ApiServer server;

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

    /** The params of the helper's last deletion, once the server has had calls of them and its answer is back. */
    private Map<String, String> sent(int calls) throws InterruptedException {
        SignIn.waitFor(() -> deletions().size() == calls);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        return deletions().get(calls - 1).params;
    }

    private List<ApiServer.Received> deletions() {
        return server.requests().stream().filter(r -> r.path.equals("/lessonaltervideosign")).collect(Collectors.toList());
    }

    @Test
    public void marksAreDeletedOnTheServerAndAFailureDoesNotTellTheCaller() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder done = new StringBuilder();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void callback(Object result) {
                done.append("done ");
            }
        };
        SelviFenLabelHelper.deleteLabels(activity, 22L, new ArrayList<>(Arrays.asList(1200L, 3400L)), callback);
        Map<String, String> params = sent(1);
        assertEquals("22", params.get("lessonId"));
        assertEquals("[1200,3400]", params.get("p2"));
        assertEquals("default", params.get("type"));
        assertEquals("done ", done.toString());

        server.fail("/lessonaltervideosign", 500, "busy");
        SelviFenLabelHelper.deleteLabels(activity, 22L, new ArrayList<>(Arrays.asList(1200L)), callback);
        sent(2);
        assertEquals("done ", done.toString());
    }
}
