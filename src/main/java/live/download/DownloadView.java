/*
 * Common shape of each screen that DownloadViewManager swaps in and out.
 */
package live.download;

import android.view.View;

public interface DownloadView {
    ViewState getDownType();

    View getView();

    void release();

    void setProgress(int progress);
}
