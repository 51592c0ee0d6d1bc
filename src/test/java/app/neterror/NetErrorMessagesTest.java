package app.neterror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.NetError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The text a user sees for a failed request, and the error hint after repeated failures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetErrorMessagesTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ErrorHintThrottle.resetCounters();
    }

    @Test
    public void eachKindOfFailureGetsItsMessage() {
        assertEquals("网络异常，请检查网络后重试",
                NetErrorMessages.buildErrorMessage(activity, "/a", new NetError(ErrorCode.CLIENT_NO_NETWORK_EXCEPTION, "x")));
        assertEquals("数据格式错误，建议您升级到最新版本后重试",
                NetErrorMessages.buildErrorMessage(activity, "/a", new NetError(ErrorCode.CLIENT_PARSE_EXCEPTION, "x")));
        assertEquals("参数错误，请重试",
                NetErrorMessages.buildErrorMessage(activity, "/a", new NetError(ErrorCode.PARAM_ERROR, "x")));
    }

    @Test
    public void theThirdServerFailureWithinAMinuteShowsTheHintDialogOnce() {
        NetError error = new NetError(ErrorCode.PARAM_ERROR, "x");
        NetErrorMessages.buildErrorMessage(activity, "/course/init", error);
        NetErrorMessages.buildErrorMessage(activity, "/course/init", error);
        assertNull(ShadowDialog.getLatestDialog());
        NetErrorMessages.buildErrorMessage(activity, "/course/init", error);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        ShadowDialog.reset();
        NetErrorMessages.buildErrorMessage(activity, "/course/init", error);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
