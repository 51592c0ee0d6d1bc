package com.dradenor.yike.screen.plugin.bar.module.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.ViewTree;
import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.screen.data.LiveRoomCommonData;
import com.dradenor.yike.screen.plugin.bar.ScreenMediaControllerPlugin;
import com.dradenor.yike.screen.plugin.bar.input.ScreenMediaControllerRequester;
import com.dradenor.yike.screen.plugin.bar.module.ControllerInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.syronix.airclass.serviceimpl.livecommon.LiveCommonServiceImpl;
import org.robolectric.shadows.ShadowDialog;

import selvifen.base.LessonType;

/** The big-class room's more panel, opened from its control bar's "更多" button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScreenMoreBtnPluginTest {

    private static Courselessoncontent.ClarityCdnListItem clarity(String name) {
        Courselessoncontent.ClarityCdnListItem item = new Courselessoncontent.ClarityCdnListItem();
        item.clarity = name;
        return item;
    }

    @Before
    public void startLiveStores() {
        // As the app's start does: the live module's key-value stores, keyed by the signed-in uid.
        new LiveCommonServiceImpl().initMmkvStore(RuntimeEnvironment.getApplication());
    }

    @Test
    public void morePanelListsClaritiesShowsTheConventionAndReportsAClarityChoice() {
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        LiveRoomCommonData.clarityCheckedIndex = 0;
        ControllerInfo info = new ControllerInfo();
        info.productType = LessonType.LIVE_LESSON;
        info.lessonId = 7;
        info.lessonName = "第一讲";
        info.conventionTxt = "请文明发言";
        info.clarityCdnList = new ArrayList<>();
        info.clarityCdnList.add(clarity("高清"));
        info.clarityCdnList.add(clarity("标清"));
        final List<Integer> chosen = new ArrayList<>();
        new ScreenMediaControllerPlugin(activity, info, new ScreenMediaControllerRequester() {
            public void returnClick() { }
            public void changeCliarity(int clarity) { chosen.add(clarity); }
            public void changeCDNLine(boolean isNewSocketLine) { }
            public void chatBtnCLick(View view) { }
            public void testBtnCLick() { }
            public boolean capture() { return false; }
            public void showZalnoRia() { }
            public void closeH5Question() { }
            public boolean getShowLiveTestTips() { return false; }
            public int getScreenRight() { return 0; }
            public void interactRecover() { }
            public void onShow() { }
            public void onHide() { }
        });

        View content = activity.findViewById(android.R.id.content);
        ViewTree.withText(content, "更多").performClick();

        ViewGroup clarities = activity.findViewById(R.id.more_btn_clarity_list);
        assertEquals(2, clarities.getChildCount());
        assertEquals("标清", ((TextView) clarities.getChildAt(1)).getText().toString());
        clarities.getChildAt(0).performClick();
        assertTrue("the clarity already chosen is not sent again", chosen.isEmpty());
        clarities.getChildAt(1).performClick();
        assertEquals(1, (int) chosen.get(0));

        activity.findViewById(R.id.more_btn_civilization).performClick();
        Dialog convention = ShadowDialog.getLatestDialog();
        assertTrue(convention.isShowing());
        assertEquals("请文明发言", ((TextView) convention.findViewById(R.id.civilization_text)).getText().toString());
    }
}
