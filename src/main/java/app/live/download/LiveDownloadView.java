/*
 * Download-progress screen. The constructor inflates the layout, starts the loading animation,
 * sizes the bar once the first layout is done and registers this object as a download listener.
 * setProgress passes percentages through a throttle before it updates the label and bar width, and
 * speedChange shows the speed only while the last stage from onStageChanged is DOWNLOAD. release
 * unregisters the listener and drops views and references.
 */
package app.live.download;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.widget.round.RoundCornerImageView;
import com.welralix.lottie.LottieAnimationView;
import com.syronix.down.control.util.ThrottledLog;

import java.util.ArrayList;
import java.util.Locale;

import logging.Logger2;
import live.download.DownloadNotifier.DownloadListener;
import live.download.DownloadNotifier.DownloadStage;
import live.download.DownloadView;
import live.download.DownloadViewManager;
import live.download.ViewState;
import com.baidu.homework.R;

/**
 * 直播间下载视图器
 *下载时进度显示
 */
public class LiveDownloadView implements DownloadView, DownloadListener {
	
	private final static Logger2 log = new Logger2("xiaolu_downloading" ,true);

	/************  资源变量 ************/
	private ArrayList<String> pendingUrls = new ArrayList<>();
	private ArrayList<String> pendingFiles = new ArrayList<>();
    /** 下载管理器 */
    private DownloadViewManager callback;
    /** 上下文容器 */
    private LiveBaseActivity activity;
    /** 视图容器 */
    private ViewGroup rootView;
    
    /** 进度条 */
    private RoundCornerImageView progressImage;
    private ImageView progressTrack;
    /** 加载动画 */
    private LottieAnimationView loadingAnimation; 
    /** 下载百分比 */
    private TextView percentText; 
    /** 下载速度 */
    private TextView speedText;
    /** 下载状态 */
    private DownloadStage downloadStatus;
    

    /** 当前下载进度 */
    private int progress = 0;
    /** 进度条总宽度 */
    private int trackWidth = 0;
    
    /** 进度更新时间 */
    private long lastUpdateTime = -1L;

    
    public LiveDownloadView(LiveBaseActivity activity, DownloadViewManager callback) {
        this.callback = callback;
        this.activity = activity;
        initView();
    }
    

	@Override
	public View getView() {
		return rootView;
	}
	
	    
	@Override
	public void setProgress(int progress) {
		updateProgress(progress);
	}
	
	/**
	 * 更新下载速度 下载完成将停止更新
	 */
	@Override
	public void speedChange(long speed, String sSpeed) {
        ThrottledLog.logThrottled("xiaolu_downloading ", 3000,
            "speed " + speed + " text " + sSpeed + " status " + downloadStatus);
		// Speeds that arrive in any other stage are logged but not displayed.
		if (downloadStatus == DownloadStage.DOWNLOAD) {
			speedText.setText("（" + sSpeed + "/s）");
		}
	}
	
	
    private void updateProgress(int newProgress) {
        // Values above 100 are capped so the bar can't grow past the track.
        if (newProgress > 100){
            newProgress = 100;
        }
        // Equal or lower values are ignored, so the bar never moves backwards.
        if (newProgress > progress) {
            boolean timeEnough = (System.currentTimeMillis() - lastUpdateTime) >= 500;
            boolean newProgressBigEnough = (newProgress - progress) >= 5;

            // An update is drawn if at least 500 ms have passed or it moves 5 points: from 40
            // drawn 200 ms ago, 43 is skipped and 45 is drawn. A skipped value isn't stored, so
            // the label keeps the last drawn value until a later call passes either test.
            if (timeEnough || newProgressBigEnough) {
                progress = newProgress;
                lastUpdateTime = System.currentTimeMillis();
                // %2d pads to two characters, so 5 shows as " 5%".
                percentText.setText(String.format(Locale.CHINA, "%2d%%", progress));
                sizeProgressBar();
            }
        }
	}

    /**
     * Scales the bar to the track width: with a width of 300 and progress 40, it gives
     * 300 - 180 = 120. Before the first layout trackWidth is 0, so the bar stays empty until the
     * layout listener sizes it.
     */
    private void sizeProgressBar() {
        FrameLayout.LayoutParams headParams = (FrameLayout.LayoutParams) progressImage.getLayoutParams();
        // 1.0f makes the division floating point; in integer arithmetic progress / 100 would be 0
        // for every value below 100.
        headParams.width = trackWidth - (int) (((1 - 1.0f * progress / 100) * trackWidth));
        progressImage.setLayoutParams(headParams);
        // postInvalidate queues a redraw with the new width.
        progressImage.postInvalidate();
    }
	
	
    // 状态更改实时调用
    @Override
    public void onStageChanged(DownloadStage stage) {
    	// Only stored here; speedChange reads it to decide whether to show the speed.
    	this.downloadStatus = stage;
	}
    
    
	@Override
	public ViewState getDownType() {
		return ViewState.LOADING;
	}
	
	
	/**
	 * 释放资源
	 */
	public void release() {
		// The views are emptied and dropped so that getView returns null afterwards.
		log.e("xiaolu_downloading ", "下载view 释放资源...");
        if (null != rootView){
            rootView.removeAllViews();
            rootView = null;
        }
        
        if (null != loadingAnimation){
        	loadingAnimation.clearAnimation();
        	loadingAnimation = null;
        }
        
		if (null != callback) {
			// Undoes the addDownloadListener call in initView before the manager reference is
			// dropped.
			callback.removeDownloadListener(this);
			callback = null;
		}
		
		if (null != pendingUrls) {
			pendingUrls.clear();
			pendingUrls = null;
		}
		
		if (null != pendingFiles) {
			pendingFiles.clear();
			pendingFiles = null;
		}
		
		activity = null;
	}
	
	
    private void initView() {
        // Inflated with no parent; getView hands the tree to the caller.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.live_down_downloading, null);
        loadingAnimation = (LottieAnimationView) rootView.findViewById(R.id.lottieAnimationView);
        percentText = (TextView) rootView.findViewById(R.id.tvPercent);
        progressImage = (RoundCornerImageView) rootView.findViewById(R.id.riv_progress);
        progressTrack = (ImageView) rootView.findViewById(R.id.ivProgressBkg);
        speedText = (TextView) rootView.findViewById(R.id.tv_download_speed);

        loadingAnimation.playAnimation();
        // Returning true consumes every touch on the bar, so touches don't pass to the views
        // beneath it.
        progressImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The track has no width before layout, so the bar is sized on the first global layout and
        // the listener then removes itself; the null check skips this if release has already run.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rootView != null) {
                    trackWidth = progressTrack.getWidth();
                    sizeProgressBar();
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Registered last, once every view the callbacks update has been found.
        callback.addDownloadListener(this);
    }
}
