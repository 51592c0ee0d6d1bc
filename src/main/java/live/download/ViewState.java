/*
 * Screens DownloadViewManager can show; switchView builds one view class for each state.
 */
package live.download;

import com.meituan.robust.ChangeQuickRedirect;

public enum ViewState {
    DOWN_ERROR,
    UNZIP_ERROR,
    REQUEST_ERROR,
    LOADING,
    CLEANING,
    CLEAN_SUCCESS,
    TRAFFIC_REMAIND;

    public static ChangeQuickRedirect changeQuickRedirect;
}
