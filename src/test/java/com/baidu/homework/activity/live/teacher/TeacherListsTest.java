package com.baidu.homework.activity.live.teacher;

import static org.junit.Assert.assertEquals;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.activity.live.main.card.commonClass.CommonClassData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import server.ApiServer;

/** A teacher's fans and a teacher's courses: paged lists that the server fills. */
@RunWith(RobolectricTestRunner.class)
public class TeacherListsTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void startAppAndServer() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private List<ApiServer.Received> requests(String path) {
        return server.requests().stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    @Test
    public void fansListShowsTheServersFansAndLoadsMoreAtTheNextOffset() throws Exception {
        server.hold("/fanslist", new JSONObject().put("hasMore", 0).put("fansList", new JSONArray()
                .put(new JSONObject().put("nickName", "小明").put("grade", "三年级"))
                .put(new JSONObject().put("nickName", "小红").put("grade", "四年级"))));
        TeacherFansActivity activity = Robolectric.buildActivity(TeacherFansActivity.class,
                TeacherFansActivity.createIntent(RuntimeEnvironment.getApplication(), 42L, "王老师")).setup().get();
        SignIn.waitFor(() -> activity.fansAdapter.getCount() == 2);

        assertEquals(2, activity.fansAdapter.getCount());
        assertEquals("42", requests("/fanslist").get(0).params.get("teacherId"));

        activity.loadFans(true);
        SignIn.waitFor(() -> activity.fansAdapter.getCount() == 4);
        assertEquals(4, activity.fansAdapter.getCount());
        assertEquals("10", requests("/fanslist").get(1).params.get("pageIndex"));
    }

    @Test
    public void courseListShowsTheTeachersCourses() throws Exception {
        server.hold("/courselistv1", new JSONObject().put("hasMore", 0).put("courseList", new JSONArray()
                .put(new JSONObject().put("courseId", 7).put("courseName", "暑期数学"))));
        TeacherCourseListActivity activity = Robolectric.buildActivity(TeacherCourseListActivity.class,
                TeacherCourseListActivity.createIntent(RuntimeEnvironment.getApplication(), 42L, "王老师", 2, "teacher", "lf"))
                .setup().get();
        SignIn.waitFor(() -> activity.adapter.getCount() == 1);

        assertEquals(1, activity.adapter.getCount());
        assertEquals("暑期数学", ((CommonClassData) activity.adapter.getItem(0)).courseName);
        assertEquals("2", requests("/courselistv1").get(0).params.get("courseType"));
    }
}
