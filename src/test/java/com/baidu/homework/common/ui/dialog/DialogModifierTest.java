package com.baidu.homework.common.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.homework.R;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier;
import com.baidu.homework.common.ui.dialog.widget.CustomDialogButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A message dialog restyled by a modifier, as the room screens restyle theirs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogModifierTest {
    @Test
    public void modifierFindsTheMessageAreaAndRightButtonUnderEitherName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<View> found = new ArrayList<>();
        BaseDialogModifier modifier = new BaseDialogModifier();
        modifier.addModify(new BaseDialogModifier.IDialogModify() {
            @Override
            public void modify(AlertController controller, View viewHolder) {
                found.add(viewHolder.findViewById(R.id.base_dialog_message_layout));
                found.add(viewHolder.findViewById(R.id.rl_content));
                found.add(viewHolder.findViewById(R.id.base_dialog_button_right));
                found.add(viewHolder.findViewById(R.id.bt_right));
                ((RelativeLayout) found.get(0)).setPadding(0, 24, 0, 11);
            }
        });

        AlertDialog dialog = new DialogUtil().messageDialog(activity).modifier(modifier)
                .title("同学，请点击按钮重进直播间哦").rightButton("重进").show();

        assertTrue(found.get(0) instanceof RelativeLayout);
        assertSame(found.get(0), found.get(1));
        assertTrue(found.get(2) instanceof CustomDialogButton);
        assertSame(found.get(2), found.get(3));
        assertSame(dialog.getController().rightButton, found.get(2));
        assertEquals(24, found.get(1).getPaddingTop());
    }
}
