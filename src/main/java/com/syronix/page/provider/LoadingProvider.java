/*
 * Contract for switching a page between loading, error-retry, no-network, custom and main views.
 */
package com.syronix.page.provider;

import android.view.View;

public interface LoadingProvider extends Provider {
    void showCustomLoadingView(View view);

    void showLoadingErrorRetry();

    void showLoadingView();

    void showMainView();

    void showNoNetworkView();
}
