/*
 * Supplies a ViewGroup on demand through its single capture method.
 */
package app.lecture;

import android.view.ViewGroup;

public interface LectureZoneProvider {

    ViewGroup captureLectureZone();
}
