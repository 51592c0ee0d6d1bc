package app.filter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.baidu.homework.R;
import com.baidu.homework.SignIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import debugplugin.DebugPlugin;
import his.LogFilterService;
import holder.ValueHolder;
import locator.ServiceLocator;

/** The debug panel's filter: a query posts what the user typed, each text in its own field. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterViewTest {
    private final List<FilterBean> posted = new CopyOnWriteArrayList<>();
    private final LogFilterService.Listener reader = new LogFilterService.Listener() {
        @Override
        public void onAction(ValueHolder message) {
            posted.add((FilterBean) message.getValue());
        }
    };

    @After
    public void tearDown() {
        ServiceLocator.getInstance().getService(LogFilterService.class).unregisterListener(8, reader);
        DebugPlugin.getInstance().setDebug(false);
    }

    @Test
    public void queryPostsTheKeywordAndTheCustomTagInTheirOwnFields() throws Exception {
        DebugPlugin.getInstance().setDebug(true);
        ServiceLocator.getInstance().getService(LogFilterService.class).registerListener(8, reader);
        View root = new FilterView(Robolectric.buildActivity(Activity.class).setup().get()).getView();

        ((EditText) root.findViewById(R.id.filter_keyword_edit)).setText("timeout");
        ((EditText) root.findViewById(R.id.filter_tag_edit)).setText("net");
        root.findViewById(R.id.filter_query_button).performClick();

        SignIn.waitFor(() -> !posted.isEmpty());
        assertEquals("timeout", posted.get(0).getKeyWords());
        assertEquals("net", posted.get(0).getCustomTag());
    }
}
