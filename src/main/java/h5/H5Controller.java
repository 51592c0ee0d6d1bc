package h5;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syronix.widget.CacheHybridWebView;

/**
 * Holds the web page of a picked-up question in a container of its own, so that the page can be
 * animated and shown or hidden as one view.
 */
public class H5Controller {

    /** Told when the page has been hidden. */
    public interface Callback {
        void onH5Hide();
    }

    private final Activity activity;
    private FrameLayout container;
    private CacheHybridWebView webView;
    private Callback callback;

    public H5Controller(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public CacheHybridWebView getWebView() {
        return webView;
    }

    /** Moves the web view into this controller's container and returns the container. */
    public View bindWebView(CacheHybridWebView view) {
        if (container == null) {
            container = new FrameLayout(activity);
        }
        if (view != webView) {
            container.removeAllViews();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            webView = view;
        }
        return container;
    }

    /** Puts the container back to its plain size and place, and shows it. */
    public void reset() {
        if (container == null) {
            return;
        }
        container.setScaleX(1f);
        container.setScaleY(1f);
        container.setTranslationX(0f);
        container.setTranslationY(0f);
        container.setAlpha(1f);
        container.setVisibility(View.VISIBLE);
    }

    public void release() {
        if (container != null) {
            container.removeAllViews();
            if (container.getParent() instanceof ViewGroup) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
        }
        container = null;
        webView = null;
        callback = null;
    }
}
