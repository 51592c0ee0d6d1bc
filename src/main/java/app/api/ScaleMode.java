/*
 * Selects one of two ways of scaling video into its display area.
 */
package app.api;

import com.meituan.robust.ChangeQuickRedirect;

public enum ScaleMode {
    // 铺满区域后黑边 视频缩放
    SCALE_TO_FIT,
    SCALE_TO_CROPPING;

    public static ChangeQuickRedirect changeQuickRedirect;
}
