package actionhistory;

import static org.junit.Assert.assertEquals;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.work.debugplugin.util.JsonCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import actionmodel.ActionItem;
import debugplugin.DebugPlugin;
import events.ActionEvent;
import his.LogFilterService;
import holder.ValueHolder;
import locator.ServiceLocator;

/** The debug panel's action history, kept between runs. */
@RunWith(RobolectricTestRunner.class)
public class ActionHistoryStoreTest {
    @After
    public void tearDown() {
        ActionHistoryStore.getInstance().unregister();
        DebugPlugin.getInstance().setDebug(false);
    }

    @Test
    public void aNewActionIsAddedToTheStoredHistory() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        JsonCache.putJson("action_history", new ArrayList<>(List.of(new ActionItem("openPage", "CALLBACK"))));
        DebugPlugin.getInstance().setDebug(true);
        ActionHistoryStore.getInstance().register();

        ServiceLocator.getInstance().getService(LogFilterService.class)
                .post(new ValueHolder<>(new ActionEvent("closePage", "{}", "CALLBACK"), 10));
        SignIn.waitFor(() -> JsonCache.<List<ActionItem>>getList("action_history").contains(new ActionItem("closePage", "CALLBACK")));

        assertEquals(List.of(new ActionItem("openPage", "CALLBACK"), new ActionItem("closePage", "CALLBACK")),
                JsonCache.getList("action_history"));
    }
}
