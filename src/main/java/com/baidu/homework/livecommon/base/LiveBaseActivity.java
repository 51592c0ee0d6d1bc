package com.baidu.homework.livecommon.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.R;
import com.baidu.homework.livecommon.config.ConfigManager;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.syronix.plugin.AlriLixController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import config.ConfigKeys;

/**
 * Base of the live screens. On top of YKBaseActivity it gives:
 * <ul>
 * <li>a live title bar above the content (setContentView wraps the layout; setTitleText,
 * setTitleVisible, hideTitleBar; the back button calls onLiveLeftButtonClicked, which finishes);
 * setContentView(layout, true) sets the layout without the bar;</li>
 * <li>registered presenters (addPresenter/getPresenter) that follow the activity's start, resume,
 * pause, stop and destroy;</li>
 * <li>opt-in listeners for network changes (onNetChange, passed on to LiveBaseFragments), the
 * home key (onHomeKeyEnent, onLongHomeKeyEvent) and the screen turning on or off
 * (onScreenEvent);</li>
 * <li>the H5 plugin controller (registerH5Widget, getAlriLixController);</li>
 * <li>hooks read in onCreate: receiveInputBundleParameter(getIntent()), setPageOrientation()
 * (true: portrait on phones), translucentFull() (full-screen layout behind the status bar).</li>
 * </ul>
 */
public class LiveBaseActivity extends YKBaseActivity {
    /** True while the window is attached; dialogs check it before showing. */
    public boolean mIsWindowAttach = false;
    protected Handler mBaseHandler = new Handler(Looper.getMainLooper());
    /** The screen's root view and the container its content sits in (set by setContentView). */
    public ViewGroup mBaseRootView;
    public ViewGroup mBaseContentView;
    protected AlriLixController mAlriLixController;

    private final Map<Class, IPresenter> presenters = new LinkedHashMap<>();
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private View titleBar;
    private TextView titleText;
    private FrameLayout contentContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (setPageOrientation() && !ScreenUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (translucentFull()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        receiveInputBundleParameter(getIntent());
    }

    /** Reads the screen's input from the intent that started it; called from onCreate. */
    public void receiveInputBundleParameter(Intent intent) {
    }

    /** True to have the base fix the orientation to portrait on phones. */
    public boolean setPageOrientation() {
        return true;
    }

    /** True to lay the screen out behind the status bar. */
    public boolean translucentFull() {
        return false;
    }

    /** Whether a session error may open the re-login dialog over this screen. */
    public boolean isNeedToReLoginDialog() {
        return true;
    }

    public boolean isNeedToJumpToLoginActivity() {
        return true;
    }

    // ---- content and live title bar ----

    @Override
    public void setContentView(int layoutResID) {
        setContentView(layoutResID, false);
    }

    /** Sets the layout under the live title bar, or alone when withoutTitle is true. */
    public void setContentView(int layoutResID, boolean withoutTitle) {
        if (withoutTitle) {
            super.setContentView(layoutResID);
            ViewGroup content = (ViewGroup) super.findViewById(android.R.id.content);
            mBaseContentView = content;
            mBaseRootView = content != null && content.getChildAt(0) instanceof ViewGroup
                    ? (ViewGroup) content.getChildAt(0) : content;
            return;
        }
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null, false));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(R.layout.live_base_activity);
        titleBar = super.findViewById(R.id.live_base_title_bar);
        titleText = (TextView) super.findViewById(R.id.live_base_title_text);
        contentContainer = (FrameLayout) super.findViewById(R.id.live_base_content);
        mBaseRootView = (ViewGroup) super.findViewById(R.id.live_base_root);
        mBaseContentView = contentContainer;
        super.findViewById(R.id.live_base_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLiveLeftButtonClicked(v);
            }
        });
        contentContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The title bar's back button; finishes the screen. */
    public void onLiveLeftButtonClicked(View view) {
        finish();
    }

    public void setTitleText(CharSequence text) {
        if (titleText != null) {
            titleText.setText(text);
        }
    }

    public void setTitleText(int resId) {
        setTitleText(getString(resId));
    }

    public void setTitleVisible(boolean visible) {
        if (titleBar != null) {
            titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void hideTitleBar() {
        setTitleVisible(false);
    }

    /** Shows or hides the busy indicator at the right of the title bar. */
    public void showRightProgress(boolean show) {
        View progress = super.findViewById(R.id.live_base_title_right_progress);
        if (progress != null) {
            progress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** The screen's root layout (live_base_root), or null before the content is set. */
    public ViewGroup getBaseRootView() {
        return mBaseRootView;
    }

    public <T extends View> T findViewWithId(int id) {
        return findViewById(id);
    }

    /** Runs r on the main thread; dropped when the screen is destroyed first. */
    public boolean post(Runnable r) {
        return mBaseHandler.post(r);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return mBaseHandler.postDelayed(r, delayMillis);
    }

    /**
     * Hands an activity result to the web actions of webView that wait for one (a web page
     * opened another screen through them); they are served once.
     */
    public void onWebActionActivityResult(HybridWebView webView, int requestCode, int resultCode, Intent data) {
        if (webView == null || webView.allActivityResultActions() == null) {
            return;
        }
        List<WebAction> actions = new ArrayList<>(webView.allActivityResultActions());
        webView.allActivityResultActions().clear();
        for (WebAction action : actions) {
            action.onActivityResult(this, webView, requestCode, resultCode, data);
        }
    }

    // ---- presenters ----

    public void addPresenter(Class clazz, IPresenter presenter) {
        presenters.put(clazz, presenter);
    }

    @SuppressWarnings("unchecked")
    public <T> T getPresenter(Class<T> clazz) {
        return (T) presenters.get(clazz);
    }

    /** A copy of the registered presenters, in registration order. */
    public Collection<IPresenter> getPresenters() {
        return new ArrayList<>(presenters.values());
    }

    /** The live registry itself; clearing it unregisters every presenter. */
    public Map<Class, IPresenter> getAllPresenters() {
        return presenters;
    }

    @Override
    public void onStart() {
        super.onStart();
        for (IPresenter presenter : getPresenters()) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (IPresenter presenter : getPresenters()) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (IPresenter presenter : getPresenters()) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (IPresenter presenter : getPresenters()) {
            presenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (IPresenter presenter : getPresenters()) {
            presenter.onDestroy();
        }
        presenters.clear();
        for (BroadcastReceiver receiver : receivers) {
            try {
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // already gone
            }
        }
        receivers.clear();
        mBaseHandler.removeCallbacksAndMessages(null);
        if (mAlriLixController != null) {
            mAlriLixController.release();
            mAlriLixController = null;
        }
        super.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsWindowAttach = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsWindowAttach = false;
    }

    // ---- H5 plugins ----

    /** Creates this screen's H5 plugin controller (once). */
    public void registerH5Widget() {
        if (mAlriLixController == null) {
            mAlriLixController = new AlriLixController(this,
                    ConfigManager.getConfig(ConfigKeys.alriLixErrorPage).match == 1);
        }
    }

    public AlriLixController getAlriLixController() {
        registerH5Widget();
        return mAlriLixController;
    }

    // ---- system events ----

    private void register(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        receivers.add(receiver);
    }

    /** Starts calling onNetChange on each connectivity change until the screen is destroyed. */
    @SuppressWarnings("deprecation")
    public void setNetChangeListener() {
        register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isInitialStickyBroadcast()) {
                    return;
                }
                onNetChange();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Passes the change on to the screen's LiveBaseFragments. */
    public void onNetChange() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveBaseFragment) {
                ((LiveBaseFragment) fragment).onActivityNetChange();
            }
        }
    }

    /** Starts reporting the home key (onHomeKeyEnent) and the recent-apps key (onLongHomeKeyEvent). */
    public void setHomeKeyEventListener() {
        register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    onHomeKeyEnent();
                } else if ("recentapps".equals(reason)) {
                    onLongHomeKeyEvent();
                }
            }
        }, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void onHomeKeyEnent() {
    }

    public void onLongHomeKeyEvent() {
    }

    /** Starts reporting the screen turning on (true) or off (false) through onScreenEvent. */
    public void setScreenListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onScreenEvent(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
            }
        }, filter);
    }

    public void onScreenEvent(boolean isScreenOn) {
    }
}
