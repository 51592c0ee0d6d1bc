/*
 * Callback contract receiving a fetch's success flag and non-null CueSource.
 */
package app.hybrid;

import androidx.annotation.NonNull;

public interface ImgFetchCallback {
    void fetchImgCallback(boolean isSuccess, @NonNull CueSource cueSource);
}
