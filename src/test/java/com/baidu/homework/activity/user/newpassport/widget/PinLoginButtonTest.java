package com.baidu.homework.activity.user.newpassport.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinLoginButtonTest {

    /** The SMS login screen feeds the formatted number in; the button opens only on a full one. */
    @Test
    public void opensOnACompleteNumberAndLetsTheScreenLogIn() {
        PinLoginButton button = new PinLoginButton(RuntimeEnvironment.getApplication());
        final List<String> calls = new ArrayList<>();
        button.setCallback(new AbsCommitButton.CommitButtonCallback() {
            @Override
            public boolean onCommit() {
                calls.add("commit");
                return true;
            }
        });

        button.setData("138 0013", "", null);
        assertFalse(button.isEnabled());
        button.setData("138 0013 8000", "", null);
        assertTrue(button.isEnabled());

        button.performClick();
        assertEquals(1, calls.size());
        button.settingState(AbsCommitButton.STATE_LOADING);
        assertFalse(button.isEnabled());
        button.settingState(AbsCommitButton.STATE_FAIL);
        assertTrue(button.isEnabled());
        assertEquals("登录", button.getText().toString());
    }
}
