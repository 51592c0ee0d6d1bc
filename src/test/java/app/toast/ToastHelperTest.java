package app.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.TextView;
import android.widget.Toast;

import com.baidu.homework.R;
import com.baidu.homework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The app's own text toast: one toast, its view rebound for each new text. */
@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest {
    private static String shownText() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.custom_toast_text)).getText().toString();
    }

    @Test
    public void eachTextIsShownInTheSharedToastView() {
        BaseApplication.getBaseApplication().onCreateInit();
        ToastHelper.showText("已保存");
        Toast first = ShadowToast.getLatestToast();
        assertEquals("已保存", shownText());

        ToastHelper.showText("已删除");
        assertSame(first.getView(), ShadowToast.getLatestToast().getView());
        assertEquals("已删除", shownText());
    }
}
