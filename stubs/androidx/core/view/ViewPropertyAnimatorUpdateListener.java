// Stand-in for androidx.core.view.ViewPropertyAnimatorUpdateListener (core, served only as an AAR).
package androidx.core.view;

import android.view.View;

public interface ViewPropertyAnimatorUpdateListener {
    void onAnimationUpdate(View view);
}
