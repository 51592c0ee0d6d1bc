/*
 * Mobile-network warning whose button counts down as 继续加载(n). A click, or the end of the
 * countdown, marks the reminder as acknowledged in a static flag and asks the manager to show
 * loading. release stops the countdown helper after the base cleanup.
 */
package app.live.download;

import android.app.Activity;

import com.dradenor.yike.mvp.plugin.common.util.ClockCountDownHelper;

import app.util.ErrorLogger;
import live.download.DownloadViewManager;
import live.download.ViewState;

/**
 * 移动网络提示
 */
public class TrafficRemindView extends BaseErrorView {
    private ClockCountDownHelper countDownHelper;
    /**
     * Static, so one flag is shared by every instance and outlives the view: starting a countdown
     * resets it to false, and acknowledging sets it to true.
     */
    private static boolean remindShown = false;

    public TrafficRemindView(Activity activity, DownloadViewManager callback) {
        super(activity, callback);
        // Started after super returns, so actionButton and the other base views already exist.
        startCountDown();
    }

    
    public static boolean getRemindShown() {
    	return remindShown;
    }
    
    public static void setRemindShown(boolean show) {
    	remindShown = show;
    }

	@Override
    public String getErrorMessage() {
        return "你正在使用移动网络加载课件";
    }

	public void startCountDown() {
    	setRemindShown(false);
        countDownHelper = new ClockCountDownHelper();
        countDownHelper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {
            @Override
            public void countDownTime(long countTime, String sTime) {
                // Each tick replaces the base class's 重试 label with the remaining count.
                actionButton.setText("继续加载(" + countTime + ")");
            }

            @Override
            public void countDownFinish() {
                ErrorLogger.logError("LiveDown 4G提示view，隐藏...");
            	// When the countdown ends without a click, loading continues just as if the button
            	// had been pressed.
            	onActionClick();
            }
        });
        countDownHelper.start(6000);
    }
	
	
	@Override
	public ViewState getDownType() {
		return ViewState.TRAFFIC_REMAIND;
	}
    

    public void onActionClick() {
    	setRemindShown(true);
    	callback.showLoading(true);
    }
    

	@Override
	public void release() {
		// The base cleanup runs first, then the countdown helper is released and dropped.
		super.release();
		ErrorLogger.logError("LiveDown 4G提示view，资源释放...");
        if (countDownHelper != null) {
            countDownHelper.release();
            countDownHelper = null;
        }
        callback = null;
	}
}
