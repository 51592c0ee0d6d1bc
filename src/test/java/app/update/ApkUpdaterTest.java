package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.ViewTree;
import com.baidu.homework.activity.live.update.AppUpdateStoreInfo;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.google.gson.Gson;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.common.CommonService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import liveupdate.LiveUpdateHelper;

/** The update offer of a scene: a forced one can't be closed and Back leaves the app; a normal one closes. */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdaterTest {
    @After
    public void tearDown() {
        AppUpdateStoreInfo.getInstance().clear();
    }

    /** Shows the offer over an app screen; the tracker that the init registers makes it the top one. */
    private static Dialog offer(int needUpdate) {
        AppUpdateStoreInfo.getInstance().storeUpdateInfoNew(new Gson().fromJson("{\"updateInfo\":{\"enterClass\":"
                + "{\"needUpdate\":" + needUpdate + ",\"taskId\":7,\"updateUrl\":\"http://127.0.0.1:9/app.apk\","
                + "\"updateTitle\":\"新版本\"}}}", AppUpdateStoreInfo.class));
        assertTrue(LiveUpdateHelper.checkUpdate("enterClass", "setting"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void forcedUpdateHasNoCloseAndBackLeavesTheApp() {
        BaseApplication.getBaseApplication().onCreateInit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = offer(1);
        assertEquals(View.GONE, dialog.findViewById(R.id.update_upgrage_close_btn).getVisibility());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void normalUpdateClosesAndRemembersTheOffer() {
        BaseApplication.getBaseApplication().onCreateInit();
        Robolectric.buildActivity(Activity.class).setup();
        Dialog dialog = offer(2);
        // The home's dialogs wait only while the offer is on screen.
        CommonService updates = ServiceProvider.get(CommonService.class);
        assertTrue(updates.isApkUpdating());
        dialog.findViewById(R.id.update_upgrage_close_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(updates.isApkUpdating());
        assertEquals(7, LivePreferenceUtils.getInt(LiveCommonPreference.KEY_LIVE_UPDATE_ID));
    }

    @Test
    public void noOfferShowsNothing() {
        BaseApplication.getBaseApplication().onCreateInit();
        assertFalse(LiveUpdateHelper.checkUpdate("enterClass", "setting"));
    }

    @Test
    public void anOfferThroughTheAppStoreWithNoStoreHereExplainsTheOtherWaysLeftAligned() {
        BaseApplication.getBaseApplication().onCreateInit();
        Robolectric.buildActivity(Activity.class).setup();
        AppUpdateStoreInfo.getInstance().storeUpdateInfoNew(new Gson().fromJson("{\"updateInfo\":{\"enterClass\":"
                + "{\"needUpdate\":2,\"taskId\":8,\"updateTitle\":\"新版本\",\"guideStoreList\":[\"" + Build.MANUFACTURER
                + "\"]}}}", AppUpdateStoreInfo.class));
        assertTrue(LiveUpdateHelper.checkUpdate("enterClass", "setting"));
        ShadowDialog.getLatestDialog().findViewById(R.id.update_confirm_btn).performClick();

        TextView told = ViewTree.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class,
                v -> v.getText().toString().startsWith("该设备当前不支持应用内自动升级"));
        assertEquals(Gravity.START, told.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
    }
}
