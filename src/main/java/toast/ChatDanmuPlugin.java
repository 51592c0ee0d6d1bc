package toast;

import android.app.Activity;

import com.baidu.homework.common.ui.dialog.DialogUtil;

/** The video-upload screen's dialogs: leaving during an upload, failure, no network, no storage. */
public final class ChatDanmuPlugin {
    private ChatDanmuPlugin() {
    }

    /** Asks before leaving while the video is being sent; the left button leaves. */
    public static void showExitDialog(Activity activity, DialogButtonListener listener) {
        show(activity, "离开", "继续提交", listener, "视频正在提交，离开后将取消提交，确定离开吗？");
    }

    public static void showRetryDialog(Activity activity) {
        show(activity, null, "知道了", null, "视频提交失败，请稍后重试");
    }

    /** The right button retries. */
    public static void showNoNetworkDialog(Activity activity, DialogButtonListener listener) {
        show(activity, "取消", "重试", listener, "网络不可用，请检查网络后重试");
    }

    public static void showLowStorageDialog(Activity activity) {
        show(activity, null, "知道了", null, "手机存储空间不足，请清理后再提交");
    }

    private static void show(Activity activity, String left, String right, final DialogButtonListener listener,
                             String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new DialogUtil().showDialog(activity, left, right, new DialogUtil.ButtonClickListener() {
            @Override
            public void OnLeftButtonClick() {
                if (listener != null) {
                    listener.OnLeftButtonClick();
                }
            }

            @Override
            public void OnRightButtonClick() {
                if (listener != null) {
                    listener.OnRightButtonClick();
                }
            }
        }, message);
    }
}
