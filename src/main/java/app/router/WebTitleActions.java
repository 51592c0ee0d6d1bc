/*
 * Title bar operations for a hybrid page host: title text, visibility, swipe-back, a right-side
 * progress indicator, and three ways to show the share button.
 */
package app.router;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.core.CoreShareWebAction;

import java.util.List;

public interface WebTitleActions {

    void setTitleText(String title);
    void setTitleBarVisible(boolean visible);
    void setPageSwapBackEnabled(boolean enabled);

    void showShareButton(boolean show);

    void showRightProgress(boolean show);
    void showShareButton(CoreShareWebAction.CommonShareBean shareBean);
    void showShareButton(String title, String subTitle, String imgUrl, String shareUrl, String wechatShareUrl, String content, List<Integer> shareTypes, HybridWebView.ReturnCallback callback);

}
