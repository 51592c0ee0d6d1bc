/*
 * Abstract status screen with an animation and a caption. The constructor inflates the layout,
 * looks up both views and passes them to the subclass's showStatus, which picks the animation and
 * the text. Progress updates are ignored. release empties the layout, clears the animation view
 * and drops every reference, after which getView returns null.
 */
package app.live.download;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welralix.lottie.LottieAnimationView;

import app.util.ErrorLogger;
import live.download.DownloadView;
import live.download.DownloadViewManager;
import com.baidu.homework.R;

/**
 * 带动画的状态提示视图基类
 */
public abstract class BaseStatusView implements DownloadView {
	
	/*************资源类变量*************/
    public ViewGroup rootView;
    /** 下载管理器 */
    protected DownloadViewManager callback;
    /** 上下文容器 */
    private Activity activity;
    
    /*************视图类变量*************/
    /** 动画播放器 */
    private LottieAnimationView animationView;
    /** 通知文本 */
    private TextView messageText;
    
    
    public BaseStatusView(Activity activity, DownloadViewManager callback) {
        this.callback = callback;
        this.activity = activity;
        // showStatus runs from this constructor, before the subclass's fields are initialised, so
        // overrides should use only the two views passed to them.
        initView();
    }
    
    
	@Override
	public View getView() {
		return rootView;
	}
	
	
    private void initView() {
        // Inflated with no parent, so the root's XML layout params take effect only once the view
        // is attached.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.live_down_start_loading, null);
        animationView = (LottieAnimationView) rootView.findViewById(R.id.statusAnimationView);
        messageText = (TextView) rootView.findViewById(R.id.statusMessageText);
        // The views are handed over instead of stored for subclasses, which keeps them private to
        // this class.
        showStatus(animationView, messageText);
    }
    
    /**
     * 设置状态动画与提示文本
     */
    public abstract void showStatus(LottieAnimationView animationView, TextView messageText);

	
	/**
	 * Status screens have no progress display, so the value is dropped.
	 */
	@Override
    public void setProgress(int percentage) {
		
	}
	
	
	public void release() {
		ErrorLogger.logError("LiveDown release CLEANING ");
	    if (null != rootView) {
	        rootView.removeAllViews();
	        rootView = null;
	    }
	    
	    if (null != animationView) {
	    	// The animation view is cleared and dropped, so the released screen keeps no reference
	    	// to it.
	    	animationView.clearAnimation();
	    	animationView = null;
	    }

		callback = null;
	    activity = null;
	}

}
