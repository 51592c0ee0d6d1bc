package app.input;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.baidu.homework.R;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.keyboard.MvpKeyBoardPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.popup.PopupParams;

/** The class keyboard's input popup, opened by the page with its limits. */
@RunWith(RobolectricTestRunner.class)
public class InputPopupTest {
    @Test
    public void submitStaysOffUntilTheTextReachesTheMinimumCount() {
        BaseApplication.getBaseApplication().onCreateInit();
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        FrameLayout room = new FrameLayout(activity);
        activity.setContentView(room);
        PopupParams params = new PopupParams(activity);
        params.minCount = 3;
        new MvpKeyBoardPlugin(params, () -> { })
                .show(new HybridWebView.ReturnCallback("onInput", null), room);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText text = popup.getContentView().findViewById(R.id.et_write);

        text.setText("a");
        assertFalse(popup.getContentView().findViewById(R.id.ll_submit_content).isEnabled());
        text.setText("abc");
        assertTrue(popup.getContentView().findViewById(R.id.ll_submit_content).isEnabled());
    }
}
