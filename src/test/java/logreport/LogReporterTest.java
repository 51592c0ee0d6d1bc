package logreport;

import static org.junit.Assert.assertEquals;

import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.logreport.logcat.model.LogCatModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.ApiServer;
import zyb.okhttp3.RequestBody;

/** How an upload batch's outcome is reported, and what the next upload then does. */
@RunWith(RobolectricTestRunner.class)
public class LogReporterTest {
    private final ApiServer server = new ApiServer();
    private final String hostBefore = ServerHostConfig.ServerEnv.CURRENT.host;

    @After
    public void tearDown() {
        FirstStart.restore();
        ServerHostConfig.setHost(hostBefore);
        server.stop();
    }

    @Test
    public void anUploadAfterABatchThatCouldNotBeBuiltIsStillSent() throws Exception {
        List<String> built = new CopyOnWriteArrayList<>();
        LogReporter reporter = new LogReporter(LogConfig.create(0, "zhibo", "http://127.0.0.1/course/api/addnotice")) {
            @Override
            public void sendUpload(RequestBody body, String url) {
            }

            @Override
            public RequestBody buildRequestBody(List<LogCatModel> logs) {
                for (LogCatModel log : logs) {
                    built.add(log.category);
                }
                throw new IllegalStateException("no body");
            }
        };
        reporter.addLog(new LogCatModel("zhibo", "first"));
        reporter.upload("first");
        SignIn.waitFor(() -> !built.isEmpty());
        Thread.sleep(500);

        reporter.addLog(new LogCatModel("zhibo", "second"));
        reporter.upload("second");
        SignIn.waitFor(() -> built.contains("second"));
    }

    @Test
    public void aFailedUploadIsReportedOnce() throws Exception {
        String host = server.start(0);
        ServerHostConfig.setHost(host);
        BaseApplication.getBaseApplication().onCreateInit();
        List<String> reports = new CopyOnWriteArrayList<>();
        LogUploader uploader = new LogUploader(LogConfig.create(0, "zhibo", host + "/course/api/nosuchpath")) {
            @Override
            public void notifyRequestResult(boolean success, String from) {
                reports.add(from);
                super.notifyRequestResult(success, from);
            }
        };
        uploader.addLog(new LogCatModel("zhibo", "inclass"));
        uploader.upload("test");
        SignIn.waitFor(() -> !reports.isEmpty());
        Thread.sleep(300);
        assertEquals(Collections.singletonList("call fail"), reports);
    }
}
