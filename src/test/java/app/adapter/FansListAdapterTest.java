package app.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.activity.live.teacher.TeacherFansActivity;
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

/** A teacher's fans page: one row per fan from /fanslist, with nickname, level and grade. */
@RunWith(RobolectricTestRunner.class)
public class FansListAdapterTest {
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
    public void fansFromTheServerAreRows() throws Exception {
        server.hold("/fanslist", new JSONObject().put("hasMore", 0).put("fansList", new JSONArray()
                .put(new JSONObject().put("nickName", "小明").put("level", "3").put("grade", "初一")
                        .put("avatar", "https://img.example/a.png"))
                .put(new JSONObject().put("nickName", "小红").put("level", "5").put("grade", "高二"))));
        TeacherFansActivity activity = Robolectric.buildActivity(TeacherFansActivity.class,
                TeacherFansActivity.createIntent(RuntimeEnvironment.getApplication(), 7L, "王老师")).setup().get();
        ListView list = ((ListPullView) activity.findViewById(R.id.pull_view)).getListView();
        ListAdapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        SignIn.waitFor(() -> adapter.getCount() >= 2);
        assertEquals("7", server.requests().stream().filter(r -> r.path.equals("/fanslist")).findFirst().get().params.get("teacherId"));
        View row = adapter.getView(1, null, list);
        assertEquals("小红", ((TextView) row.findViewById(R.id.nickname)).getText().toString());
        assertEquals("lv.5", ((TextView) row.findViewById(R.id.fans_list_level)).getText().toString());
        assertEquals("高二", ((TextView) row.findViewById(R.id.fans_list_grade)).getText().toString());
    }
}
