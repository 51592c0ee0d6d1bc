// Stand-in for androidx.core.view.u2z_2, a helper class that the app's shrinker put into this
// package: it makes a WindowInsets.Builder from given insets (API 29+).
package androidx.core.view;

import android.view.WindowInsets;

public final class u2z_2 {

    private u2z_2() {
    }

    public static WindowInsets.Builder __od(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }
}
