package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.activity.UserMoreSettingActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.stat.StatCapture;
import server.ApiServer;

/** "给我们评分" in the settings of a signed-in user: the centred dialog's buttons say what they do; it opens the feedback page or the market, or closes with its stat. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.as(server, new JSONObject().put("uid", 2048).put("uname", "小明").put("gradeId", 3));
    }

    @After
    public void tearDown() {
        FirstStart.restore();
        StatCapture.uninstall();
        server.stop();
    }

    private static Dialog pressRate(UserMoreSettingActivity activity) {
        View row = ViewTree.withText(activity.getWindow().getDecorView(), "给我们评分");
        while (!(row.getParent() instanceof android.widget.TableLayout)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void leftOpensFeedbackRightOpensTheMarketAndCloseOnlyReportsItsStat() {
        UserMoreSettingActivity activity = Robolectric.buildActivity(UserMoreSettingActivity.class).setup().get();
        StatCapture stats = StatCapture.install();

        Dialog dialog = pressRate(activity);
        assertEquals("去吐槽", ((TextView) dialog.findViewById(R.id.tv_left)).getText().toString());
        assertEquals("去鼓励", ((TextView) dialog.findViewById(R.id.tv_right)).getText().toString());
        assertNotNull(((ImageView) dialog.findViewById(R.id.iv_close)).getDrawable());
        dialog.findViewById(R.id.tv_left).performClick();
        assertFalse(dialog.isShowing());
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertTrue(feedback.toUri(0), feedback.toUri(0).contains("question-feedback"));

        dialog = pressRate(activity);
        dialog.findViewById(R.id.tv_right).performClick();
        assertFalse(dialog.isShowing());
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());

        stats.names.clear();
        stats.values.clear();
        dialog = pressRate(activity);
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("YK_N408", stats.valueOf(stats.names.size() - 1, "page"));
    }
}
