/*
 * Abstract error screen for the download flow. The constructor inflates a layout with a message
 * and one button, fills the message from getErrorMessage, and sets the button's label and action
 * from getDownType. For REQUEST_ERROR the button reads 好的 and closes the activity; for every other
 * type it reads 重试 and calls the subclass's onActionClick. release detaches the views and drops
 * the activity and manager references.
 */
package app.live.download;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.util.ErrorLogger;
import live.download.DownloadView;
import live.download.DownloadViewManager;
import live.download.ViewState;
import com.baidu.homework.R;

/**
 * base function 公共方法
 * extends strategy模式  实现不同view实例
 *
 */
public abstract class BaseErrorView implements DownloadView {
    public ViewGroup rootView;
    protected Button actionButton;
    private TextView messageText;
    protected DownloadViewManager callback;
    private Activity activity;

    /**
     * Read by PlaybackErrorView's getErrorMessage. The message is built inside the constructor, so
     * it sees the value this field holds at that moment.
     */
    protected boolean replaying = false;
    
    public BaseErrorView(Activity activity, DownloadViewManager callback) {
        this.callback = callback;
        this.activity = activity;
        // initView calls abstract methods while this constructor runs, before the subclass's own
        // fields and constructor body are set up, so overrides may rely only on state set here,
        // such as callback.
        initView();
    }
    
    public View getView() {
        return rootView;
    }
    

    public abstract String getErrorMessage();
    
    
    public void initView() {
        // Inflated with no parent; getView hands the tree to whoever attaches it.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.live_down_error_view, null);
        messageText = (TextView) rootView.findViewById(R.id.messageText);
        actionButton = (Button) rootView.findViewById(R.id.actionButton);
        // The label depends only on the type: a request error offers to leave, and every other
        // error offers a retry.
        if (getDownType() == ViewState.REQUEST_ERROR) {
            actionButton.setText("好的");
        } else {
            actionButton.setText("重试");
        }
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				ErrorLogger.logError("LiveDown 错误重试");
                // The type is checked again at click time, so the same rule decides between
                // closing the activity and onActionClick.
                if (getDownType() == ViewState.REQUEST_ERROR) {
                    activity.finish();
                } else {
                	onActionClick();
                }
            }
        });
        messageText.setText(getErrorMessage());
    }
    

    /** 按钮点击后的处理 */
    public abstract void onActionClick();
    
	
	/**
	 * Error screens show no progress, so updates are ignored.
	 */
	@Override
	public void setProgress(int progress) {
		    
	}
	
	
	@Override
	public void release() {
		ErrorLogger.logError("LiveDown 下载解压失败view，资源释放...");
        // After release, getView returns null.
        if (rootView != null) {
            rootView.removeAllViews();
            rootView = null;
        }
        callback = null;
        activity = null;
	}

}
