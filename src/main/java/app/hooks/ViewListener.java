/*
 * Callback contract notified with a View once that view is ready.
 */
package app.hooks;

import android.view.View;

public interface ViewListener {
    void onViewReady(View view);
}
