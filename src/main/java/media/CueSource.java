package media;

import android.os.Bundle;

/** Makes a value back from the Bundle it was saved in. */
public interface CueSource<T> {
    T fromBundle(Bundle bundle);
}
