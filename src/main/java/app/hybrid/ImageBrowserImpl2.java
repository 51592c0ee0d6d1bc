/*
 * Image-viewer contract over imageList starting at position. isShowDelete is an int flag, not a
 * boolean.
 */
package app.hybrid;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ImageBrowserImpl2 {

    /**
     * 跳转图片浏览器
     */
    void JumpToImageBrowser(@Nullable Activity activity, @NonNull String[] imageList, int position,int isShowDelete);
}
