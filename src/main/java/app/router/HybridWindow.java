/*
 * Declares what a hybrid web page host must support: title bar and loading-view control from two
 * parent interfaces, plus page pause and resume, back handling, image blocking, window
 * configuration and a return callback.
 */
package app.router;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.core.CoreWindowConfigAction;

public interface HybridWindow extends WebTitleActions, WebLoadView {

    /**
     * 开启交换手势
     */
    void setSwapEnable(boolean enable);

    /**
     * 生命周期事件
     */
    void onWebPause();
    void onWebResume();
    void onBackPressed();

    void setForbidBack(boolean forbid);
    void setBlockNetWorkImage(boolean block);
    void setFinishPage(boolean finish);
    void backWindow(int step);
    void setBlockStartActivityException(boolean block);
    void setWindowConfig(CoreWindowConfigAction.WindowConfigBean windowConfig, HybridWebView.ReturnCallback callback);
    void setReturnCallback(HybridWebView.ReturnCallback callback);
}
