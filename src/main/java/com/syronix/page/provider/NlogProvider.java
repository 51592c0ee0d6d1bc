/*
 * Contract for recording a start and an end timestamp for a page.
 */
package com.syronix.page.provider;

public interface NlogProvider extends Provider {
    void recordEnd(long time);

    void recordStart(long time);
}
