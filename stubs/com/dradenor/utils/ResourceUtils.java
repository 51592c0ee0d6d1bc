// Stand-in for the maker's resource helpers (com.dradenor.utils.ResourceUtils): app resources
// without a context at hand.
package com.dradenor.utils;

import com.dradenor.infra.commoncore.InitApplication;

public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString(int resId) {
        return InitApplication.getApplication() == null ? "" : InitApplication.getApplication().getString(resId);
    }
}
