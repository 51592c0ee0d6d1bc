/*
 * Callback contract that returns an int version for a given Android Context.
 */
package app.hooks;

import android.content.Context;

public interface VersionProvider {
    int getVersion(Context context);
}
