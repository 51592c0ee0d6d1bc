package imageloader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import transition.Transition;

/**
 * One image load's target: it hears the loaded resource, a failed load, and a cleared one.
 */
public abstract class DownloadTask<T> {
    public abstract void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition);

    public abstract void onLoadCleared(@Nullable T placeholder);

    public void onLoadFailed(@Nullable T errorDrawable) {
    }
}
