package com.syronix.plugin.listener;

import android.view.ViewGroup;

/**
 * Tells the H5 plugin controller where a plugin page may be placed: the lecture (courseware)
 * area, or a custom parent for a given position. Null means "not available".
 */
public interface IGetLectureAreaListener {
    ViewGroup getLectureArea();

    ViewGroup getCustomParent(int position);
}
