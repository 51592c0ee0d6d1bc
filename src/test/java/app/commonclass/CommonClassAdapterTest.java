package app.commonclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.activity.live.teacher.TeacherCourseListActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.ui.list.ListPullView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/** A teacher's course list: one card per course from /courselistv1, started or counting down. */
@RunWith(RobolectricTestRunner.class)
public class CommonClassAdapterTest {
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

    @Test
    public void coursesFromTheServerAreCards() throws Exception {
        long now = System.currentTimeMillis() / 1000L;
        server.hold("/courselistv1", new JSONObject().put("hasMore", 0).put("courseList", new JSONArray()
                .put(new JSONObject().put("courseId", 1).put("courseName", "数学思维").put("startTime", now - 600))
                .put(new JSONObject().put("courseId", 2).put("courseName", "英语阅读").put("startTime", now + 7200))));
        TeacherCourseListActivity activity = Robolectric.buildActivity(TeacherCourseListActivity.class,
                TeacherCourseListActivity.createIntent(RuntimeEnvironment.getApplication(), 9L, "李老师", 2, "fr", "last"))
                .setup().get();
        ListView list = ((ListPullView) activity.findViewById(R.id.live_follow_teachers_lv)).getListView();
        ListAdapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        SignIn.waitFor(() -> adapter.getCount() >= 2);
        View started = adapter.getView(0, null, list);
        assertEquals("数学思维", ((TextView) started.findViewById(R.id.common_class_name)).getText().toString());
        assertEquals("已开课", ((TextView) started.findViewById(R.id.common_class_time)).getText().toString());
        View coming = adapter.getView(1, null, list);
        assertTrue(((TextView) coming.findViewById(R.id.common_class_time)).getText().toString().startsWith("距开课 "));
    }
}
