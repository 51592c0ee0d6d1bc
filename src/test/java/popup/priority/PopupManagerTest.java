package popup.priority;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupManagerTest {
    private final StringBuilder log = new StringBuilder();

    private PopupManager.Popup popup(final String name, final int priority, final boolean canShow) {
        return new PopupManager.Popup() {
            @Override
            public int getPriority() {
                return priority;
            }

            @Override
            public boolean canShow() {
                return canShow;
            }

            @Override
            public void show() {
                log.append("show ").append(name).append(';');
            }

            @Override
            public void hide() {
                log.append("hide ").append(name).append(';');
            }
        };
    }

    @After
    public void tearDown() {
        PopupManager.getInstance().clear();
    }

    @Test
    public void higherPopupHidesAllAndItsCloseBringsBackTheTopShowableOne() {
        PopupManager manager = PopupManager.getInstance();
        manager.addPopup(popup("low", 1, true));
        manager.addPopup(popup("top", 5, false));
        manager.addPopup(popup("mid", 3, true));

        manager.onHigherShow(null);
        assertEquals("hide top;hide mid;hide low;", log.toString());

        log.setLength(0);
        manager.onHigherClose(null);
        assertEquals("show mid;", log.toString());
    }
}
