/*
 * Status screen shown while the cache is being cleaned. It plays the clean_loading animation with
 * the caption 清理缓存中... and reports CLEANING as its type.
 */
package app.live.download;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.welralix.lottie.LottieAnimationView;

import live.download.DownloadViewManager;
import live.download.ViewState;
import com.baidu.homework.R;

/**
 * 清理缓存状态提示
 */
public class CleaningView extends BaseStatusView {
    public CleaningView(Activity activity, DownloadViewManager callback) {
        super(activity, callback);
    }

	@Override
	public void showStatus(LottieAnimationView animationView, TextView messageText) {
        // Runs during the base constructor; the resource is chosen first, then the view is shown
        // and played.
        animationView.setAnimation(R.raw.clean_loading);
        animationView.setVisibility(View.VISIBLE);
        animationView.playAnimation();
        messageText.setText("清理缓存中...");
	}
	
	
	@Override
	public ViewState getDownType() {
		// A fixed type that separates the in-progress screen from CleanSuccessView.
		return ViewState.CLEANING;
	}
}
