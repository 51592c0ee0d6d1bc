/*
 * Error screen for failing to enter a live room or its replay. Its type is REQUEST_ERROR, so the
 * base class labels the button 好的 and closes the activity on click.
 */
package app.live.download;

import android.app.Activity;

import live.download.DownloadViewManager;
import live.download.ViewState;

/**
 * 进入直播间或回放失败提示
 */
public class PlaybackErrorView extends BaseErrorView {
    public PlaybackErrorView(Activity activity, DownloadViewManager callback) {
        super(activity, callback);
    }
    
	@Override
	public String getErrorMessage() {
		// When replaying is set, the replay wording is chosen; otherwise the live-room text is
		// shown.
		if (replaying) {
			return "进入回放失败，请关闭页面后重试";
		}
		return "进入直播间失败，请关闭页面后重试";
	}
    

	@Override
	public ViewState getDownType() {
		return ViewState.REQUEST_ERROR;
	}
    

	@Override
	public void onActionClick() {
	    callback.startRequest();
	}
}
