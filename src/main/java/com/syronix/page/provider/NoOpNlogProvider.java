/*
 * Default timing recorder that ProviderManager creates. Both record methods ignore their input, so
 * every timestamp is dropped.
 */
package com.syronix.page.provider;

import com.meituan.robust.ChangeQuickRedirect;

public class NoOpNlogProvider extends BaseProvider implements NlogProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void recordEnd(long time) {
    }

    @Override
    public void recordStart(long time) {
    }

    @Override
    public void unbind() {
    }
}
