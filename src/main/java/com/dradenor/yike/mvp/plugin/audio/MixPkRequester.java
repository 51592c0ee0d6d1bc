package com.dradenor.yike.mvp.plugin.audio;

/** What the PK plugin asks of its room when a student goes on or off the PK stage. */
public interface MixPkRequester {
    void OnStudentStageOn(long student, boolean audioOnly);

    void OnStudentStageOff(long student, boolean audioOnly);
}
