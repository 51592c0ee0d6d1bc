package app.neterror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.NetError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A failed classroom request: a toast for each of the first two in a minute, the hint dialog for the third. */
@RunWith(RobolectricTestRunner.class)
public class NetErrorNotifierTest {
    @Test
    public void theThirdFailureInAMinuteShowsTheHintInsteadOfAToast() {
        BaseApplication.getBaseApplication().onCreateInit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NetError error = new NetError(ErrorCode.PARAM_ERROR, "x");
        // The count is the app's own and may hold earlier failures: run it up to its dialog first.
        for (int i = 0; i < 3 && ShadowDialog.getLatestDialog() == null; i++) {
            NetErrorNotifier.showNetError(activity, error);
        }
        ShadowDialog.reset();
        ShadowToast.reset();

        NetErrorNotifier.showNetError(activity, error);
        NetErrorNotifier.showNetError(activity, error);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, ShadowToast.shownToastCount());

        NetErrorNotifier.showNetError(activity, error);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        String content = ((TextView) hint.findViewById(R.id.content_view)).getText().toString();
        assertTrue(content, content.endsWith("]" + ErrorCode.PARAM_ERROR.getErrorInfo()));
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
