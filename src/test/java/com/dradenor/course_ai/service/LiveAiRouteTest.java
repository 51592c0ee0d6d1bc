package com.dradenor.course_ai.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.R;
import com.dradenor.course_ai.download.LiveAiDownloadActivity;
import com.syronix.airclass.services.ai.IAiERService;
import com.syronix.airclass.services.ai.IAiRoomRouterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import locator.ServiceLocator;

/** The AI class's routed services: the room entry's checks, and the way to the download page. */
@RunWith(RobolectricTestRunner.class)
public class LiveAiRouteTest {

    @Test
    public void enterRoomAsksForLoginThenBlocksARepeatWithinTwoSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IAiRoomRouterService service = (IAiRoomRouterService) ARouter.getInstance().build("/courseAi/service/ai/enterRoom").navigation();
        Uri uri = Uri.parse("app://courseAi/enterRoom?courseId=5&lessonId=7");

        service.invokeService(activity, uri);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录您的账号", latestToast());

        service.invokeService(activity, uri);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请勿重复点击", latestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text)).getText().toString();
    }

    @Test
    public void downloadServiceOpensTheDownloadPageForTheLesson() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ServiceLocator.instance().get(IAiERService.class).enterDownloadPage(activity, 5L, 7L);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveAiDownloadActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(5L, started.getLongExtra("courseId", 0));
        assertEquals(7L, started.getLongExtra("lessonId", 0));
    }
}
