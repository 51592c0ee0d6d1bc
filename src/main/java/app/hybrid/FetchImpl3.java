/*
 * Photo-fetch contract. jumpToFetchImg takes a mode and maximum count alongside the FetchRequest,
 * while submitPhoto takes only the request. Both report through an ImgFetchCallback and accept a
 * null Activity.
 */
package app.hybrid;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface FetchImpl3 {

    void jumpToFetchImg(@Nullable Activity activity, int mode, int maxCount, @NonNull FetchRequest fetchRequest, @NonNull ImgFetchCallback imgFetchCallback);
    void submitPhoto(@Nullable Activity activity, @NonNull FetchRequest fetchRequest, @NonNull ImgFetchCallback imgFetchCallback);
}
