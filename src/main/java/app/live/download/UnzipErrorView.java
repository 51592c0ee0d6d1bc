/*
 * Error screen for a failed unzip. Its retry button asks the manager to show loading again, the
 * same action as after a failed download.
 */
package app.live.download;

import android.app.Activity;

import live.download.DownloadViewManager;
import live.download.ViewState;

/**
 * 解压错误
 */
public class UnzipErrorView extends BaseErrorView {
    public UnzipErrorView(Activity activity, DownloadViewManager callback) {
        super(activity, callback);
    }

	@Override
	public String getErrorMessage() {
		return "解压失败，请重试";
	}


	@Override
	public ViewState getDownType() {
		return ViewState.UNZIP_ERROR;
	}

   
	@Override
	public void onActionClick() {
		// Goes back to the loading screen through the manager.
		callback.showLoading(true);
	}

}
