package falcon.action.handlers;

import static org.junit.Assert.assertTrue;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.StatisticsProxyImpl;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.launch.main_task.FlutterInitTask;
import com.falcon_action_center.ActionCenter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** A Flutter page's falcon_log_event action: the handler that the engine's set-up registers sends it as a statistics event. */
@RunWith(RobolectricTestRunner.class)
public class LogEventHandlerTest {
    @Test
    public void logEventActionBecomesAStatisticsEvent() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        // As the start's SDK task does; an earlier test may have put another statistics entry in place.
        StatisticsBase.init(RuntimeEnvironment.getApplication(), new StatisticsProxyImpl());
        new FlutterInitTask().run();
        ActionCenter center = ActionCenter.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(center.dispatchAction(null, "falcon_log_event",
                new JSONObject().put("label", "FL_PAGE_SHOW").put("parms", "{\"page\":\"task\"}"), result -> { }));
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("NLogStatistics");
        String event = events.get(events.size() - 1).msg;
        assertTrue(event, event.contains(":FL_PAGE_SHOW ") && event.contains("page=task"));
    }
}
