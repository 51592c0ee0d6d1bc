// Stand-in for androidx.multidex.MultiDex (multidex, served only as an AAR): on the JVM every class
// is on the class path already, so there are no secondary dex files to install.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
