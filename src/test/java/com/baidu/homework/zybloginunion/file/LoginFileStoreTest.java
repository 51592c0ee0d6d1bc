package com.baidu.homework.zybloginunion.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The login token file shared by sibling apps: this app's token goes first into the encrypted
 * file, and only other apps' tokens are read back from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginFileStoreTest {
    private LoginFileStore store;
    private String packageName;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseApplication(app);
        packageName = app.getPackageName();
        store = LoginFileStore.getInstance();
        // the sibling apps' shared file is there, without a token of this app
        File file = store.getFile();
        file.delete();
        assertTrue(file.createNewFile());
        store.storeToken("", true);
    }

    @After
    public void tearDown() {
        store.storeToken("", true);
        store.getFile().delete();
    }

    @Test
    public void ownTokenIsStoredFirstInTheSharedFileAndRemovedOnLogout() {
        File file = store.getFile();
        store.saveToken2("old-token");
        store.saveToken2("my-token");

        assertTrue(store.hasToken());
        assertEquals("my-token", store.getToken2());
        FileBean bean = store.decodeBean(FileUtils.readFile(file));
        assertEquals(1, bean.list.size());
        assertEquals("my-token", bean.list.getFirst().token);
        assertEquals(packageName, bean.list.getFirst().pkgName);

        store.storeToken("", true);

        assertTrue(store.decodeBean(FileUtils.readFile(file)).list.isEmpty());
        assertNull(store.getToken2());
    }

    @Test
    public void onlyAnotherAppsTokenIsTakenFromTheFileAndUnreadableContentGivesNone() {
        FileBean bean = new FileBean();
        bean.list.add(new FileBean.SingleData("my-token", packageName));
        bean.list.add(new FileBean.SingleData("", "com.sibling.empty"));
        bean.list.add(new FileBean.SingleData("their-token", "com.sibling.app"));
        assertEquals("their-token", store.findForeignToken(bean));

        File file = store.getFile();
        FileUtils.writeFile(file.getAbsolutePath(), "not encrypted");
        assertNull(store.getToken2());
    }
}
