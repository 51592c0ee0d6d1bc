package com.baidu.homework.activity.user.newpassport.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.model.v1.GoodsGetskucate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

/**
 * The login pages' prefetch of the grade categories: asked for once in a run, then every later
 * page gets the answer already held, without a new request.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestHelperTest {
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

    private long asked() {
        return server.requests().stream().filter(r -> r.path.equals("/goods/na/course/getskucate")).count();
    }

    @Test
    public void theCategoriesAreFetchedOnceAndLaterPagesGetTheHeldAnswer() throws Exception {
        server.hold("/goods/na/course/getskucate", new JSONObject().put("cateTitle", "选择年级"));
        List<Object> answers = new ArrayList<>();
        LoginRequestHelper.SkuCallback callback = new LoginRequestHelper.SkuCallback() {
            @Override
            public void onSkuCate(GoodsGetskucate getskucate) {
                answers.add(getskucate);
            }

            @Override
            public void onError() {
                answers.add("error");
            }
        };
        // The first login page of this run asks, unless one asked before in the run.
        LoginRequestHelper.getInstance().requestSkuData(callback);
        SignIn.waitFor(() -> answers.size() == 1);
        long sent = asked();

        GoodsGetskucate held = LoginRequestHelper.getInstance().requestSkuData(callback);
        assertEquals(2, answers.size());
        assertEquals(sent, asked());
        assertSame(held, answers.get(1));
    }
}
