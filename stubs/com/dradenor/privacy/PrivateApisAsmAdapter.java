// Stand-in for the maker's privacy library (com.dradenor.privacy.PrivateApisAsmAdapter): where its
// build tool routes calls to Settings.Secure, so they wait for the user's consent.
package com.dradenor.privacy;

import android.content.ContentResolver;
import android.provider.Settings;

public final class PrivateApisAsmAdapter {

    private PrivateApisAsmAdapter() {
    }

    /** The secure setting of that name, or null before the user's consent. */
    public static String androidId(ContentResolver resolver, String name) {
        if (!ContextHolder.isPrivacyAllowed()) {
            return null;
        }
        return Settings.Secure.getString(resolver, name);
    }
}
