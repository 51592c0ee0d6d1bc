package com.dradenor.yike.mvp.util;

/**
 * Sizes of the playback screen, which shares the classroom's layout: the teacher's video sits in
 * the chat bar's column, as wide as the bar, at 4:3.
 */
public final class PlayBackSizeUtils {

    private PlayBackSizeUtils() {
    }

    public static int getDimen(int resId) {
        return InClassSizeUtils.getDimen(resId);
    }

    public static Size getTeacherVideoSize() {
        int width = getDimen(com.baidu.homework.R.dimen.live_chat_bar_width);
        return new Size(width, width * 3 / 4);
    }
}
