package cydeno;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.launch.main_task.FlutterInitTask;
import com.syronix.airclass.flutter.CydeNoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start's Flutter task sets up the Flutter host, whose shared engine then reports ready. */
@RunWith(RobolectricTestRunner.class)
public class CydeNoInitTest {
    @Test
    public void flutterTaskSetsUpTheSharedEngine() {
        BaseApplication.getBaseApplication().onCreateInit();
        CydeNoManager.destroyCydeNo(RuntimeEnvironment.getApplication());
        assertFalse(CydeNoManager.isEngineReady());

        new FlutterInitTask().run();

        assertTrue(CydeNoManager.isEngineReady());
        assertNotNull(CydeNoInit.getEngine());
        assertSame(CydeNoInit.getEngine(), CydeNoManager.getFlutterEngine());
        assertSame(RuntimeEnvironment.getApplication(), CydeNoInit.getAppContext());
    }
}
