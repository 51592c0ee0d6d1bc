/*
 * Shows a web page in an overlay added on top of an Activity's content view; the ResultView
 * callbacks are left empty. show stores the activity, inflates the layout into
 * android.R.id.content, sizes the content frame from the screen size, wires the close button, then
 * loads the url with device parameters appended. hide removes the inflated view, releases the web
 * view and clears the fields, and the close button calls it too. Each show call adds another view,
 * and hide removes only the one last held in overlayView.
 */
package app.ixbevex.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.syronix.widget.CacheHybridWebView;
import com.syronix.widget.ErrorTipCacheHybridWebView;

import java.util.List;

import app.context2.UrlUtils;

import app.hybrid.UrlSigner;

import app.testresult.ResultItem;
import com.baidu.homework.R;

public class LiveWebOverlay extends LiveOverlayBase implements ResultView {

    private Activity activity;
    private ViewGroup rootView;
    private View overlayView;

    private FrameLayout contentFrame;
    private ImageView closeButton;
    private ErrorTipCacheHybridWebView webContainer;

    // 宽屏参数
    private int screenWidth;
    private int screenHeight;

    @Override
    public void showList(List<ResultItem> lists) {}

    @Override
    public void showError(String msg) {}

    @Override
    public void showGrade(String grade) {}

    private View inflateOverlay(Context context) {
        // With a null parent the layout root's own layout attributes are ignored, and addView
        // gives the view default params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_examination_results, null);
        rootView.addView(view);
        return view;
    }

    private void bindViews(Activity activity) {
        // rootView must be set before inflateOverlay, which adds the new view to it.
        rootView = activity.findViewById(android.R.id.content);
        overlayView = inflateOverlay(activity);
        contentFrame = overlayView.findViewById(R.id.content_frame);
        closeButton = overlayView.findViewById(R.id.close_button);
        webContainer = overlayView.findViewById(R.id.web_container);
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
        // Runs last because it needs contentFrame and both screen sizes already set.
        adjustLayout();
    }

    private void setupCloseListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    private void adjustLayout() {
        // On a 1920x1080 screen this gives a 1080-wide, 810-high frame; multiplying before
        // dividing keeps integer precision.
        int dialogWidth = screenWidth * 9 / 16;
        int dialogHeight = screenHeight * 3 / 4;

        // The cast requires contentFrame's parent to be a FrameLayout, or it throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentFrame.getLayoutParams();
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        contentFrame.setLayoutParams(layoutParams);
    }

    @Override
    public void show(Activity activity, String url) {
        this.activity = activity;
        bindViews(activity);

        setupCloseListener();

        // An empty url or missing container returns with the overlay still shown but no page
        // loaded.
        if (webContainer == null || TextUtil.isEmpty(url))
            return;

        CacheHybridWebView webView = webContainer.getWebView();
        if (webView == null)
            return;

        UrlSigner.configure(webView, 1);
        webView.setOpenWindowClassName(LiveCacheHybridActivity.class.getCanonicalName());
        webView.loadUrl(UrlUtils.appendDeviceParams(url));

    }

    @Override
    public void hide() {
        // Null checks and cleared fields let hide run more than once without error.
        if (rootView != null) {
            rootView.removeView(overlayView);
            overlayView = null;
            rootView = null;
        }

        if (webContainer != null) {
            CacheHybridWebView webView = webContainer.getWebView();
            if (webView != null) {
                webView.release();
            }
            webContainer.removeAllViews();
            webContainer = null;
        }

        activity = null;
    }
}
