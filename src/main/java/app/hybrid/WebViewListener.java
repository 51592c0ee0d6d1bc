/*
 * Callbacks from a web view to its hosting UI, covering load progress as progress and total,
 * loading-view control, reload, errors with a code, navigation with a type, and result
 * notification.
 */
package app.hybrid;

import android.view.View;

public interface WebViewListener {

    public void onProgressUpdate(long progress, long total);

    public void setButtonListeners(View.OnClickListener leftListener, View.OnClickListener rightListener);

    public void reload();

    public void showLoading();

    public View getLoadingView();

    public void hideLoading();

    public void onError(String message, int code);

    public void onNavigate(String url, int type);

    /**
     * Takes a WebViewListener argument besides being one itself, and returns a boolean that the
     * implementation decides.
     */
    public boolean openUrl(int type, String url, WebViewListener listener);

    public void notifyResult(int code, String result);
}
