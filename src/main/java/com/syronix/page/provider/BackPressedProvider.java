/*
 * Contract for a page helper that reacts to the back key.
 */
package com.syronix.page.provider;

public interface BackPressedProvider extends Provider {
    void onBackPressed();
}
