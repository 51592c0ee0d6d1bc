package app.input;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.base.LiveBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.popup.PopupParams;

/** The page's input popup, reused for a later input with other limits. */
@RunWith(RobolectricTestRunner.class)
public class InputPopup2Test {
    @Test
    public void newTextIsKeptWithinTheNewLimit() {
        BaseApplication.getBaseApplication().onCreateInit();
        PopupParams first = new PopupParams(Robolectric.buildActivity(LiveBaseActivity.class).setup().get());
        first.maxLength = 5;
        InputPopup2 popup = new InputPopup2(first, () -> { });

        PopupParams next = new PopupParams(first.activity);
        next.maxLength = 10;
        next.inputText = "12345678";
        popup.updateParams(next);

        assertEquals("12345678", ((TextView) popup.getContentView().findViewById(R.id.edit_popup)).getText().toString());
        assertEquals("8", ((TextView) popup.getContentView().findViewById(R.id.tv_num)).getText().toString());
    }
}
