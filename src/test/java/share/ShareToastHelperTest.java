package share;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.Toast;

import com.baidu.homework.R;
import com.baidu.homework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The share screens' toast helper: text or a string resource, short unless asked long. */
@RunWith(RobolectricTestRunner.class)
public class ShareToastHelperTest {

    @Test
    public void textAndResourceToastsShowWithTheAskedLength() {
        BaseApplication.getBaseApplication().onCreateInit();
        Application app = RuntimeEnvironment.getApplication();
        ToastHelper.showToast("分享成功");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        ToastHelper.showToast(app, R.string.app_mine_modify_password, true);
        assertEquals(app.getString(R.string.app_mine_modify_password), ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
