package telberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.slice.preload.CacheCleanHelper;

/** The pre-class confirm dialog: one button when only one text is given, two with a divider otherwise. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void buttonsFollowTheirTextsAndAPressIsHeardThenCloses() {
        BaseApplication.getBaseApplication().onCreateInit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> pressed = new ArrayList<>();
        ConfirmDialog confirm = new ConfirmDialog();
        confirm.createDialog(activity);
        confirm.setListener(new CacheCleanHelper.DialogListener() {
            public void onConfirmClick() {
                pressed.add("confirm");
            }

            public void onCancelClick() {
                pressed.add("cancel");
            }
        });

        confirm.setContent("流量提醒", "", "取消", "继续下载");
        confirm.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("流量提醒", ((TextView) dialog.findViewById(R.id.classpop_window_text)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.pop_window_subtitle).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.popup_window_divider).getVisibility());
        dialog.findViewById(R.id.popup_window_cancel_text).performClick();
        assertFalse(dialog.isShowing());

        confirm.createDialog(activity);
        confirm.setContent("", "空间不足", "", "知道了");
        confirm.show();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.classpop_window_text).getVisibility());
        assertEquals("空间不足", ((TextView) dialog.findViewById(R.id.pop_window_subtitle)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.popup_window_cancel_text).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.popup_window_divider).getVisibility());
        dialog.findViewById(R.id.popup_window_confirm_text).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("cancel", "confirm"), pressed);
    }
}
