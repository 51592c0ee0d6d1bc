package com.dradenor.yike.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.livecommon.baseroom.model.AssistantInfo;
import com.dradenor.yike.mvp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TutorAvatarViewTest {

    @Test
    public void onlineTutorSwitchesThePanelAndChatClickIsPassedOn() {
        Application app = RuntimeEnvironment.getApplication();
        TutorAvatarView view = new TutorAvatarView(app);
        assertFalse(view.isOnline());

        AssistantInfo info = new AssistantInfo();
        info.assistantShortName = "王老师";
        info.assistantOnlineStatus = 1;
        view.setTutorInfo(info);

        assertTrue(view.isOnline());
        assertEquals("辅导:王老师", ((TextView) view.findViewById(R.id.tvName)).getText().toString());

        final View[] clicked = new View[1];
        view.setOnChatListener(v -> clicked[0] = v);
        view.findViewById(R.id.tvChat).performClick();
        assertEquals(view.findViewById(R.id.tvChat), clicked[0]);
    }

    @Test
    public void missingTutorKeepsThePlaceholderOffline() {
        TutorAvatarView view = new TutorAvatarView(RuntimeEnvironment.getApplication());

        view.setTutorInfo(null);

        assertFalse(view.isOnline());
        assertEquals("辅导:暂无", ((TextView) view.findViewById(R.id.tvName)).getText().toString());
    }
}
