package com.baidu.homework.livecommon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.activity.live.base.SingleFragmentContainerActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * The network diagnosis that the repair tools open: its home page offers the app's host and the
 * checks, and the DNS page lists the addresses that the host resolves to.
 */
@RunWith(RobolectricTestRunner.class)
public class NetDiagnosisTest {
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

    /** The list row (the recycler view's child) that holds the text. */
    private static View rowOf(View text) {
        View row = text;
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static Activity open(Intent intent) {
        assertNotNull(intent);
        Activity page = Robolectric.buildActivity(SingleFragmentContainerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void homeOffersTheAppsHostAndTheDnsPageResolvesIt() throws Exception {
        NewRepairToolsActivity tools = Robolectric.buildActivity(NewRepairToolsActivity.class,
                NewRepairToolsActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        tools.findViewById(R.id.live_repair_net_diagnosis).performClick();
        Activity home = open(shadowOf(tools).getNextStartedActivity());

        EditText host = home.findViewById(R.id.live_host_input);
        assertEquals("127.0.0.1", host.getText().toString());
        View root = home.getWindow().getDecorView();
        for (String check : new String[]{"DNS", "Ping", "TraceRoute", "网络是否可用", "当前网络状态"}) {
            assertNotNull(check, ViewTree.withText(root, check));
        }

        host.setText("localhost");
        rowOf(ViewTree.withText(root, "DNS")).performClick();
        Activity dns = open(shadowOf(home).getNextStartedActivity());
        View dnsRoot = dns.getWindow().getDecorView();
        SignIn.waitFor(() -> ViewTree.withText(dnsRoot, "127.0.0.1") != null);
        assertNotNull(ViewTree.withText(dnsRoot, "DNS to localhost"));
        assertNotNull(ViewTree.withText(dnsRoot, "127.0.0.1"));
    }

    @Test
    public void statePageShowsTheNetworkTypeAndProxy() {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        android.os.Bundle title = new android.os.Bundle();
        title.putString("key_page_title", "网络诊断");
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        SingleFragmentContainerActivity.start(launcher, com.baidu.homework.livecommon.activity.net.MainNetFragment.class, title);
        Activity home = open(shadowOf(launcher).getNextStartedActivity());

        rowOf(ViewTree.withText(home.getWindow().getDecorView(), "当前网络状态")).performClick();
        View state = open(shadowOf(home).getNextStartedActivity()).getWindow().getDecorView();
        assertNotNull(ViewTree.withText(state, "网络类型：WIFI"));
        assertNotNull(ViewTree.withText(state, "连接代理：未连接代理"));
    }
}
