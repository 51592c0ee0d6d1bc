package com.baidu.homework.activity.live.main.teachercard.viewholder;

/** The teacher cards' video entries. */
public final class YiKeViewHolder {
    private YiKeViewHolder() {
    }

    /** A card video to play: its address and title, and the ad tag and block it came from. */
    public static class VideoParams {
        public String videoUrl;
        public String title;
        public int tagId;
        public int blockId;
    }
}
