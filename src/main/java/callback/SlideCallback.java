package callback;

import android.view.View;

/** Told when an item of a slide-up list is tapped, or the list is closed without a choice. */
public interface SlideCallback {
    void onItemClick(View view, int position);

    void dismiss();
}
