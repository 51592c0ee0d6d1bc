package app.layout;

import androidx.annotation.LayoutRes;

/**
 * 布局资源提供接口
 */
public interface LayoutProvider {

    /**
     * 获取 MessageId 对应的 Layout
     *
     * @param messageId 消息id
     * @return 约定对应Message item布局
     */
    @LayoutRes
    int getDetailLayout(int messageId);


    /**
     * 根据不同的Span获取 MessageId 对应的 Layout
     * @param spanCount span数
     * @param messageId 消息id
     * @return 约定对应Message item布局
     */

    @LayoutRes
    int getGridLayout(int spanCount, int messageId);

    /**
     * 获取 MessageId 对应的简化 Layout
     * @param messageId 消息id
     */

    @LayoutRes
    int getCompactLayout(int messageId);


}
