package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.base.LiveBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.download.ui.DownloadCallback;
import download2.DownloadStatus;

/** The AI lesson's download page: progress while loading, then the failure with its cause and a retry. */
@RunWith(RobolectricTestRunner.class)
public class LivePlaybackControllerTest {
    @Test
    public void progressThenAFullDiskFailureWithRetry() {
        BaseApplication.getBaseApplication().onCreateInit();
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<DownloadCallback.DownloadAction> actions = new ArrayList<>();
        LivePlaybackController controller = new LivePlaybackController(activity, 11, 22);
        controller.showIn(container);
        controller.setCallBack(actions::add);

        controller.hide();
        controller.updateProgress(40);
        controller.updateProgress(30);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("40%", ((TextView) container.findViewById(R.id.live_li_download_loading_progress)).getText().toString().trim());

        controller.showDownloadBlockUI(DownloadStatus.BLOCK_700, null, new IOException("write failed: ENOSPC (No space left on device)"));
        shadowOf(Looper.getMainLooper()).idle();
        String message = ((TextView) container.findViewById(R.id.live_error_view_text_tv)).getText().toString();
        assertTrue(message, message.contains("错误码:500"));
        View retry = container.findViewById(R.id.live_error_refresh_btn);
        retry.performClick();
        assertEquals(List.of(DownloadCallback.DownloadAction.OnRetryDownload), actions);
    }
}
