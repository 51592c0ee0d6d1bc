package com.dradenor.yike.mvp.plugin.ppt.input;

/** What the courseware asks of its room: reload the class (after a load failure). */
public interface PPTRequest {
    void refresh();
}
