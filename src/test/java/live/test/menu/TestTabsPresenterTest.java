package live.test.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The test menu's tab bar: Debug, History and List, the first shown, the others on a press or by id. */
@RunWith(RobolectricTestRunner.class)
public class TestTabsPresenterTest {

    @Test
    public void tabsShowDebugFirstAndSwitchByPressAndById() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestTabsPresenter presenter = new TestTabsPresenter(activity);
        ViewGroup root = (ViewGroup) presenter.ensureCreated().getView();

        LinearLayout bar = root.findViewById(2131362855);
        FrameLayout content = root.findViewById(2131362854);
        assertEquals(3, bar.getChildCount());
        assertEquals("Debug", ((Button) bar.getChildAt(0)).getText().toString());
        assertEquals("History", ((Button) bar.getChildAt(1)).getText().toString());
        assertEquals("List", ((Button) bar.getChildAt(2)).getText().toString());
        assertEquals(1, content.getChildCount());
        ViewGroup debugPage = (ViewGroup) content.getChildAt(0);
        assertEquals(true, bar.getChildAt(0).isSelected());

        bar.getChildAt(1).performClick();
        assertEquals(true, bar.getChildAt(1).isSelected());
        assertEquals(false, bar.getChildAt(0).isSelected());

        presenter.selectListTab();
        assertEquals(true, bar.getChildAt(2).isSelected());
        assertEquals(1, content.getChildCount());
        presenter.selectDebugTab();
        assertSame(debugPage, content.getChildAt(0));
    }
}
