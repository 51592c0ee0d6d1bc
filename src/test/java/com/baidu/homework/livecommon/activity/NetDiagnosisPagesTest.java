package com.baidu.homework.livecommon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.activity.live.base.SingleFragmentContainerActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.R;
import com.baidu.homework.livecommon.activity.net.MainNetFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

import logcollector.LogCollectorHub;
import server.ApiServer;

/**
 * The network diagnosis pages that its home opens: the reachability page shows the captive-portal
 * test page, and a closed check page sends what it listed as a diagnosis report.
 */
@RunWith(RobolectricTestRunner.class)
public class NetDiagnosisPagesTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void startAppAndServer() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        ConnectivityManager manager = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static View withText(View root, String text) {
        return ViewTree.withText(root, text);
    }

    /** The list row (the recycler view's child) that holds the text. */
    private static View rowOf(View text) {
        View row = text;
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static Activity openHome() {
        Bundle title = new Bundle();
        title.putString("key_page_title", "网络诊断");
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        SingleFragmentContainerActivity.start(launcher, MainNetFragment.class, title);
        return open(shadowOf(launcher).getNextStartedActivity()).get();
    }

    private static ActivityController<SingleFragmentContainerActivity> open(Intent intent) {
        assertNotNull(intent);
        ActivityController<SingleFragmentContainerActivity> page =
                Robolectric.buildActivity(SingleFragmentContainerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void reachabilityPageLoadsTheCaptivePortalTest() {
        Activity home = openHome();
        rowOf(withText(home.getWindow().getDecorView(), "网络是否可用")).performClick();
        View page = open(shadowOf(home).getNextStartedActivity()).get().getWindow().getDecorView();

        WebView web = ViewTree.find(page, WebView.class);
        assertNotNull(web);
        assertEquals("https://captive.apple.com/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void closedDnsPageSendsWhatItListedAsAReport() throws Exception {
        Activity home = openHome();
        ((EditText) home.findViewById(R.id.live_host_input)).setText("localhost");
        rowOf(withText(home.getWindow().getDecorView(), "DNS")).performClick();
        ActivityController<SingleFragmentContainerActivity> dns = open(shadowOf(home).getNextStartedActivity());
        View dnsRoot = dns.get().getWindow().getDecorView();
        SignIn.waitFor(() -> withText(dnsRoot, "127.0.0.1") != null);
        dns.pause().stop().destroy();

        LogCollectorHub.getInstance().uploadLogs(2);
        BooleanSupplier sent = () -> server.requests().stream().anyMatch(r -> r.params.values().stream()
                .anyMatch(v -> v != null && v.contains("DNS to localhost") && v.contains("【")));
        SignIn.waitFor(sent);
        assertTrue(server.requests().toString(), sent.getAsBoolean());
    }

    @Test
    public void allChecksPageHoldsTheChecksAndSendsOneReportOnExit() throws Exception {
        Bundle arguments = new Bundle();
        arguments.putString(com.baidu.homework.livecommon.activity.net.AbsNetFragment.KEY_PAGE_TITLE, "全部检测");
        arguments.putString(com.baidu.homework.livecommon.activity.net.AbsNetFragment.KEY_HOST, "localhost");
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        SingleFragmentContainerActivity.start(launcher,
                com.baidu.homework.livecommon.activity.net.AllCheckFragment.class, arguments);
        ActivityController<SingleFragmentContainerActivity> all = open(shadowOf(launcher).getNextStartedActivity());
        View root = all.get().getWindow().getDecorView();
        SignIn.waitFor(() -> withText(root, "127.0.0.1") != null);
        assertNotNull(withText(root, "DNS to localhost"));
        all.pause().stop().destroy();

        LogCollectorHub.getInstance().uploadLogs(2);
        BooleanSupplier sent = () -> server.requests().stream().anyMatch(r -> r.params.values().stream()
                .anyMatch(v -> v != null && v.contains("全部检测【全部检测】") && v.contains("DNS to localhost")));
        SignIn.waitFor(sent);
        assertTrue(server.requests().toString(), sent.getAsBoolean());
    }
}
