package school;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.homework.FirstStart;
import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.activity.UserSchoolChooseActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.ui.list.ListViewLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/** The nearby schools on the school chooser: from the place the device knows, else a retry. */
@RunWith(RobolectricTestRunner.class)
public class SchoolChooseViewTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        server.stop();
        FirstStart.restore();
    }

    @Test
    public void nearbySchoolsComeFromTheKnownPlaceElseARetryIsOffered() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.as(server, new JSONObject().put("uid", 5120).put("uname", "小华").put("gradeId", 3));
        server.hold("/usergpsnearbyschool", new JSONObject().put("list", new JSONArray()
                .put(new JSONObject().put("name", "实验小学").put("type", 4).put("id", 31))));
        UserSchoolChooseActivity activity = Robolectric.buildActivity(UserSchoolChooseActivity.class).setup().get();
        // The nearby schools sit in the list's header.
        ListView list = ((ListViewLayout) activity.findViewById(R.id.list_layout)).getListView();
        View header = null;
        for (int i = 0; header == null && i < list.getHeaderViewsCount(); i++) {
            View candidate = list.getAdapter().getView(i, null, list);
            header = candidate.findViewById(R.id.base_name_text_view) != null ? candidate : null;
        }
        TextView status = header.findViewById(R.id.base_name_text_view);
        View retry = header.findViewById(R.id.base_retry_text_view);
        assertEquals("定位失败，请重试", status.getText().toString());
        assertEquals(View.VISIBLE, retry.getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        retry.performClick();
        View nearby = header;
        SignIn.waitFor(() -> nearby.findViewById(R.id.right).getVisibility() == View.VISIBLE);
        assertEquals("实验小学", ((TextView) header.findViewById(R.id.base_item_view)).getText().toString());
        assertEquals("116.4", server.requests().stream().filter(r -> r.path.equals("/usergpsnearbyschool"))
                .reduce((a, b) -> b).get().params.get("longitude"));
    }
}
