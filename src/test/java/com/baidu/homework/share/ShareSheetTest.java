package com.baidu.homework.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.router.service.ShareUtilService;
import com.syronix.spi.provider.ServiceProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.ApiServer;

/**
 * The share sheet that a page or module opens through the share service: it offers the asked-for
 * channels, and "copy link" puts the page's link on the clipboard and reports success.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {
    @Test
    public void sheetOffersTheChannelsAndCopyLinkFillsTheClipboard() {
        BaseApplication.getBaseApplication().onCreateInit();
        // A device with its shared storage mounted: the sheet keeps the picture to share there.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object[]> results = new ArrayList<>();

        ServiceProvider.get(ShareUtilService.class).showShare(activity, "好课", "快来学", "https://h.example/course?id=3",
                null, null, 0, "test", "page", true, (success, channel) -> results.add(new Object[]{success, channel}), null);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("results " + results.size() + (results.isEmpty() ? "" : " " + results.get(0)[1]) + " toasts "
                + org.robolectric.shadows.ShadowToast.shownToastCount(), sheet);
        GridView channels = ViewTree.find(sheet.getWindow().getDecorView(), GridView.class);
        assertNotNull(channels);
        // QQ, Qzone, WeChat, Moments and copy link.
        assertEquals(5, channels.getAdapter().getCount());

        View copy = channels.getAdapter().getView(4, null, channels);
        channels.performItemClick(copy, 4, 4);
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("https://h.example/course?id=3"));
        assertEquals(1, results.size());
        assertEquals(true, results.get(0)[0]);
    }

    /** Opens the sheet for a page with its picture, taps the channel at position and hands back what the share reported. */
    private static List<Object[]> shareTo(int position, String picture) throws InterruptedException {
        BaseApplication.getBaseApplication().onCreateInit();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object[]> results = new ArrayList<>();
        ServiceProvider.get(ShareUtilService.class).showShare(activity, "好课", "快来学", "https://h.example/course?id=3",
                picture, null, 0, "test", "page", true, (success, channel) -> results.add(new Object[]{success, channel}), null);
        shadowOf(Looper.getMainLooper()).idle();
        GridView channels = ViewTree.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        channels.performItemClick(channels.getAdapter().getView(position, null, channels), position, position);
        SignIn.waitFor(() -> !results.isEmpty());
        return results;
    }

    @Test
    public void withoutQqTheShareSaysItIsMissingAndFails() throws Exception {
        ApiServer server = new ApiServer();
        String picture = server.start(0) + "/share/cover.png";
        try {
            List<Object[]> qq = shareTo(0, picture);
            assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
            assertEquals(1, qq.size());
            assertEquals(false, qq.get(0)[0]);
            assertEquals(ShareUtils.ShareChannel.QQ_FRIEND.ordinal(), qq.get(0)[1]);
        } finally {
            server.stop();
        }
    }

    @Test
    public void weChatGetsThePageOnceItsPictureIsDownloaded() throws Exception {
        ApiServer server = new ApiServer();
        String host = server.start(0);
        try {
            // The page's picture, as the server keeps an uploaded one.
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            String uploaded = new OkHttpClient().newCall(new Request.Builder().url(host + "/picture")
                    .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("image", "cover.png",
                            RequestBody.create(png.toByteArray(), MediaType.get("image/png"))).build())
                    .build()).execute().body().string();
            String picture = host + new JSONObject(uploaded).getJSONObject("data").getString("url");

            List<Object[]> wx = shareTo(2, picture);
            // The download worked ("分享内容准备失败" is not shown), and WeChat, missing here, answered.
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
            assertEquals(1, wx.size());
            assertEquals(false, wx.get(0)[0]);
            assertEquals(ShareUtils.ShareChannel.WEIXIN_FRIEND.ordinal(), wx.get(0)[1]);
        } finally {
            server.stop();
        }
    }
}
