package com.baidu.homework.livecommon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ListDialogUtilTest {

    @Test
    public void chosenRowIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListDialogUtil util = new ListDialogUtil();
        final int[] chosen = {-1};
        AlertDialog dialog = (AlertDialog) util.showListDialog(activity, new ArrayList<>(Arrays.asList("保存", "取消")),
                index -> chosen[0] = index);
        assertTrue(dialog.isShowing());
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(0, chosen[0]);
        util.dismissDialog();
        assertFalse(dialog.isShowing());
        assertNull(util.showListDialog(activity, new ArrayList<>(), index -> { }));
    }
}
