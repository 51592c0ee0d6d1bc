/*
 * Status screen shown once the cache has been cleaned. It plays the clean_machine animation with
 * the caption 缓存清理成功 and reports CLEAN_SUCCESS as its type.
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
 * 清理完成提示
 */
public class CleanSuccessView extends BaseStatusView {
    public CleanSuccessView(Activity activity, DownloadViewManager callback) {
        super(activity, callback);
    }

	@Override
	public void showStatus(LottieAnimationView animationView, TextView messageText) {
        // Called from the base constructor; the animation resource is set before the view is made
        // visible and started.
        animationView.setAnimation(R.raw.clean_machine);
        animationView.setVisibility(View.VISIBLE);
        animationView.playAnimation();
        messageText.setText("缓存清理成功");
	}
	
	
	@Override
	public ViewState getDownType() {
		// A fixed type that lets the manager tell this screen apart from the other DownloadView
		// instances.
		return ViewState.CLEAN_SUCCESS;
	}
}
