package app.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.baidu.homework.FirstStart;
import com.baidu.homework.R;
import com.baidu.homework.activity.init.PrivacyActivity;
import com.baidu.homework.base.BaseApplication;
import com.syronix.yike.book.webfloat.FloatHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import enums.LogScope;

/**
 * After the start, the app's float windows follow the screen in front: a resumed screen becomes
 * the current one, a float meant for the background hides, one meant for the foreground stays.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowManagerTest {

    @After
    public void tearDown() {
        FloatHelper.INSTANCE.close();
        FirstStart.restore();
    }

    @Test
    public void resumedScreenHidesBackgroundFloatsAndKeepsForegroundOnes() {
        BaseApplication.getBaseApplication().onCreateInit();
        show("bg", LogScope.BACKGROUND);
        show("fg", LogScope.FOREGROUND);
        assertEquals(View.VISIBLE, FloatHelper.INSTANCE.findView("bg").getVisibility());

        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, PrivacyActivity.createIntent(
                RuntimeEnvironment.getApplication(), "https://policy.example/p", "隐私政策")).setup().get();

        assertSame(page, FloatWindowManager.INSTANCE.getCurrentActivity());
        assertEquals(View.GONE, FloatHelper.INSTANCE.findView("bg").getVisibility());
        assertEquals(View.VISIBLE, FloatHelper.INSTANCE.findView("fg").getVisibility());
    }

    private static void show(String tag, LogScope scope) {
        FloatHelper.INSTANCE.create(RuntimeEnvironment.getApplication()).tag(tag).layer(scope)
                .layout(R.layout.fe_audio_float_window, view -> kotlin.Unit.INSTANCE).show();
    }
}
