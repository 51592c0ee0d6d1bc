/*
 * Contract for a per-page container that is bound to one controller, hands out each provider kind,
 * and unbinds them all together.
 */
package com.syronix.page.provider;

import app.router.HybridController;

public interface ProviderSet {
    void bind(HybridController hybridController);

    BackPressedProvider getBackPressedProvider();

    KeyBoardProvider getKeyBoardProvider();

    LoadingProvider getLoadingProvider();

    NlogProvider getNlogProvider();

    ShareProvider getShareProvider();

    void unbind();
}
