package com.baidu.homework.activity.live.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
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

/** The study-coin recharge records: the server's records, each with its amount in yuan. */
@RunWith(RobolectricTestRunner.class)
public class StudyCoinRechargeHistoryTest {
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

    private static String rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder all = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            all.append(String.join("|", ViewTree.texts(adapter.getView(i, null, list)))).append('|');
        }
        return all.toString();
    }

    @Test
    public void recordsShowTheirAmountsInYuan() throws Exception {
        server.hold("/coinrecordlist", new JSONObject().put("hasMore", false).put("recordList", new JSONArray()
                .put(new JSONObject().put("fee", 1250).put("recordTime", 1_700_000_000_000L))
                .put(new JSONObject().put("fee", 99).put("recordTime", 1_700_000_100_000L))));
        StudyCoinRechargeHistoryActivity activity = Robolectric.buildActivity(StudyCoinRechargeHistoryActivity.class,
                StudyCoinRechargeHistoryActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ListView list = ((ListPullView) activity.findViewById(R.id.activity_recharge_history_listview)).getListView();
        SignIn.waitFor(() -> rows(list).contains("¥0.99"));

        String rows = rows(list);
        assertTrue(rows, rows.contains("+ ¥12.50|"));
        assertTrue(rows, rows.contains("+ ¥0.99|"));
        assertEquals("0", server.requests().stream().filter(r -> r.path.equals("/coinrecordlist"))
                .findFirst().get().params.get("offset"));
    }

    @Test
    public void theListsEndLoadsTheNextPagesAtStepsOfTwentyUntilThereIsNoMore() throws Exception {
        server.hold("/coinrecordlist", new JSONObject().put("hasMore", true).put("recordList", new JSONArray()
                .put(new JSONObject().put("fee", 100).put("recordTime", 1_700_000_000_000L))));
        StudyCoinRechargeHistoryActivity activity = Robolectric.buildActivity(StudyCoinRechargeHistoryActivity.class,
                StudyCoinRechargeHistoryActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ListView list = ((ListPullView) activity.findViewById(R.id.activity_recharge_history_listview)).getListView();
        SignIn.waitFor(() -> rows(list).contains("¥1.00"));

        // The first page's end is on the screen, so the list asks for more until a page says there is no more.
        server.hold("/coinrecordlist", new JSONObject().put("hasMore", false).put("recordList", new JSONArray()
                .put(new JSONObject().put("fee", 250).put("recordTime", 1_700_000_100_000L))));
        SignIn.waitFor(() -> rows(list).endsWith("没有更多了|"));

        String rows = rows(list);
        assertTrue(rows, rows.contains("¥2.50") && rows.indexOf("¥1.00") < rows.indexOf("¥2.50"));
        java.util.List<String> offsets = new java.util.ArrayList<>();
        server.requests().stream().filter(r -> r.path.equals("/coinrecordlist")).forEach(r -> offsets.add(r.params.get("offset")));
        assertTrue(offsets.toString(), offsets.size() >= 2);
        for (int i = 0; i < offsets.size(); i++) {
            assertEquals(offsets.toString(), String.valueOf(20 * i), offsets.get(i));
        }
    }
}
