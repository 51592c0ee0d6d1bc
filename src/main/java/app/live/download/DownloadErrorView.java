/*
 * Error screen for a failed download whose retry button asks the manager to show the loading
 * screen again.
 */
package app.live.download;

import android.app.Activity;

import live.download.DownloadViewManager;
import live.download.ViewState;

/**
 * 下载错误
 */
public class DownloadErrorView extends BaseErrorView {
    public DownloadErrorView(Activity activity, DownloadViewManager callback) {
        super(activity, callback);
    }

	@Override
	public String getErrorMessage() {
		// The manager's download path is appended directly after the text; callback is already set
		// when the base constructor calls this.
		return "下载失败，请检查网络后重试" + callback.getDownloadPath();
	}
	
	
	@Override
	public ViewState getDownType() {
		return ViewState.DOWN_ERROR;
	}

    
	@Override
	public void onActionClick() {
		// The retry goes back to the loading screen through the manager.
		callback.showLoading(true);
    }
}
