package com.baidu.homework.zybloginunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.baidu.homework.AppSetUp;
import com.baidu.homework.SignIn;
import com.baidu.homework.common.net.model.v1.Decryptzyb;
import com.baidu.homework.zybloginunion.file.LoginFileStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import server.ApiServer;

/**
 * Login shared across sibling apps: after a login the server's encrypted token is cached, the
 * cached token fetches the accounts to offer, and the chosen account logs in by its token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginUnionUtilsTest {
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new ApiServer();
        AppSetUp.withServer(server);
        LoginUnionUtils.init("homework");
        LoginUnionUtils.unLoginClearUnion();
    }

    @After
    public void tearDown() {
        LoginUnionUtils.unLoginClearUnion();
        LoginFileStore.getInstance().storeToken("", true);
        server.stop();
    }

    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        SignIn.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void cachedTokenListsTheAccountsAndTheChosenOneLogsIn() throws Exception {
        assertNull(LoginUnionUtils.doCheckCacheAndShowDialog(app, result -> { }));

        server.hold("/encryptzyb", new JSONObject().put("token", "union-token").put("uid", "77"));
        LoginUnionUtils.doUpdateLoginData(app, "session-1", 77);
        server.hold("/decryptzyb", new JSONObject().put("userList", new JSONObject().put("token", "account-token")));
        AtomicReference<Decryptzyb> accounts = new AtomicReference<>();
        // until the encrypted token is cached, there is nothing to ask the accounts with
        SignIn.waitFor(() -> LoginUnionUtils.doCheckCacheAndShowDialog(app, accounts::set) != null);
        // the uid the server confirmed is not sent again
        assertNull(LoginUnionUtils.doUpdateLoginData(app, "session-1", 77));
        assertEquals("account-token", await(accounts).userList.token);

        server.hold("/encryptzyblogin", new JSONObject().put("token", "new-token").put("zybuss", "ZYBUSS-1"));
        AtomicReference<String> session = new AtomicReference<>();
        LoginUnionUtils.doLoginByCache(app, accounts.get(), session::set);
        assertEquals("ZYBUSS-1", await(session));
        assertEquals("new-token", LoginFileStore.getInstance().getToken2());

        assertEquals(3, server.requests().size());
        assertEquals("77", server.requests().get(0).params.get("uid"));
        assertEquals("union-token", server.requests().get(1).params.get("str"));
        assertEquals("account-token", server.requests().get(2).params.get("str"));

    }
}
