/*
 * Lifecycle contract for page helpers: bind to a controller, then init, and later unbind.
 */
package com.syronix.page.provider;

import app.router.HybridController;

public interface Provider {
    void bind(HybridController hybridController);

    void init();

    void unbind();
}
