package com.dradenor.yike.mvp.view.load;

import android.view.View;

/**
 * A view that covers an area while it has nothing else to show (loading, error, waiting).
 */
public interface IMvpView {

    View getView();
}
