package com.baidu.homework.action;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.utils.VideoChooseHelper;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets a page pick one video: opens the gallery, checks the video (at most maxDuration seconds),
 * then previews, compresses and uploads it; the page gets the picture and video addresses. The
 * page's uniqueId keys the stored answer.
 */
@FeAction(name = "mediaChooseVideo")
public class MediaChooseVideoAction extends WebAction {
    /** The gallery's request code that VideoChooseHelper uses. */
    static final int REQUEST_PICK_VIDEO = 111;
    public static String uniqueId = "";
    /** The longest video allowed, in seconds. */
    public static int maxDuration = 300;

    private HybridWebView.ReturnCallback returnCallback;

    public MediaChooseVideoAction() {
        isNeedOnActiviyResult = true;
    }

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) {
        this.returnCallback = returnCallback;
        uniqueId = params == null ? "" : params.optString("uniqueId", "");
        maxDuration = params == null ? 300 : params.optInt("maxDuration", 300);
        VideoChooseHelper.startVideoPicker(activity);
    }

    @Override
    public void onActivityResult(Activity activity, HybridWebView webView, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_VIDEO) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            if (returnCallback != null) {
                try {
                    returnCallback.call(new JSONObject(MediaResultKt.errorResponse("用户取消选择")));
                } catch (JSONException e) {
                    returnCallback.call(null);
                }
            }
            return;
        }
        VideoChooseHelper.handleVideoResult(activity, data, returnCallback);
    }
}
