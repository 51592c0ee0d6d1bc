package com.dradenor.yike.mvp.plugin.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.dradenor.yike.mvp.data.UserStatusManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import app.prefs3.KvStore;
import controller.ControllerProvider;
import server.ClassAiServer;

/**
 * The room's promo ad: the pre-class picture before class, none in class, the post-class picture
 * after it; each picture is shown at most three times.
 */
@RunWith(RobolectricTestRunner.class)
public class ADComponentServiceTest {
    private final ClassAiServer server = new ClassAiServer();
    private FrameLayout container;
    private String pre;
    private String post;

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        ControllerProvider.getInstance().init(activity);
        container = new FrameLayout(activity);
        activity.setContentView(container);
        pre = server.url("/ad/pre-" + System.nanoTime() + ".png");
        post = server.url("/ad/post-" + System.nanoTime() + ".png");
        server.holdFile(pre.substring(pre.indexOf("/ad/")), png());
        server.holdFile(post.substring(post.indexOf("/ad/")), png());
        TeachingInitroom initroom = new TeachingInitroom();
        initroom.appConfig.adMaterial.preClass.type = 1;
        initroom.appConfig.adMaterial.preClass.url = pre;
        initroom.appConfig.adMaterial.postClass.type = 1;
        initroom.appConfig.adMaterial.postClass.url = post;
        InitRoomCache.getInstance().storeValue(901, 902, initroom);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void preClassThenClosedInClassThenPostClass_atMostThreePlaysAPicture() throws Exception {
        UserStatusManager status = new UserStatusManager();
        status.updateLessonStatus(0);
        new ADComponentService(ControllerProvider.getInstance(), container, status, 901, 902).install();
        // the pre-class ad shows before class
        SignIn.waitFor(() -> ViewTree.shows(container, "老师正在火速赶来，请耐心等待哦~"));
        assertEquals(1, KvStore.getUserInt(pre));

        status.updateLessonStatus(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("class began: the ad is gone", 0, container.getChildCount());

        status.updateLessonStatus(2);
        SignIn.waitFor(() -> ViewTree.shows(container, "下课啦~要记得复习呦~"));
        assertEquals(1, KvStore.getUserInt(post));

        KvStore.putInt(pre, 3);
        status.updateLessonStatus(1);
        status.updateLessonStatus(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a picture shown three times is not shown again", 0, container.getChildCount());
    }
}
