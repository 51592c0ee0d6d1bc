package live.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Indexcourselist;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import server.ApiServer;
import task.DownloadTask;

/** The home page's data sources: each subscribe asks the server and hands back the answer or the error. */
@RunWith(RobolectricTestRunner.class)
public class IndexServiceImplTest {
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

    private static <T> DownloadTask<T> into(AtomicReference<Object> ref) {
        return new DownloadTask<T>() {
            @Override
            public void onResponse(T response, boolean fromCache) {
                ref.set(response);
            }

            @Override
            public void onError(NetError error) {
                ref.set(error);
            }
        };
    }

    private static Object await(AtomicReference<Object> ref) throws InterruptedException {
        SignIn.waitFor(() -> ref.get() != null);
        return ref.get();
    }

    @Test
    public void courseListComesFromTheServerAndAFailedUpdateCheckReportsItsError() throws Exception {
        server.hold("/indexcourselist", new JSONObject().put("skuDetailUrl", "https://h5.example/sku"));
        AtomicReference<Object> courses = new AtomicReference<>();
        IndexServiceImpl.getInstance().fetchCourseList(1).subscribe(into(courses));
        Object list = await(courses);
        assertTrue(String.valueOf(list), list instanceof Indexcourselist);
        assertEquals("https://h5.example/sku", ((Indexcourselist) list).skuDetailUrl);

        server.fail("/indexappupdate", 500, "busy");
        AtomicReference<Object> update = new AtomicReference<Object>();
        IndexServiceImpl.getInstance().fetchAppUpdate(1).subscribe(into(update));
        Object failed = await(update);
        assertTrue(String.valueOf(failed), failed instanceof NetError);
        assertEquals(500, ((NetError) failed).getErrorCode().getErrorNo());
    }
}
