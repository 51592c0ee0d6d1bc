package com.syronix.plugin.model;

/** Builds an AlriLixData for a page that the app opens on its own, without a signal. */
public class H5DataBuilder {
    private final AlriLixData data = new AlriLixData();

    public H5DataBuilder opType(int opType) {
        data.opType = opType;
        return this;
    }

    public H5DataBuilder url(String url) {
        data.url = url;
        return this;
    }

    /** Where the page goes: the lecture area, and whether it fills the screen. */
    public H5DataBuilder showArea(boolean inLectureArea, boolean fullScreen) {
        data.inLectureArea = inLectureArea;
        data.fullScreen = fullScreen;
        return this;
    }

    public H5DataBuilder showLevelTop() {
        data.levelTop = true;
        return this;
    }

    public AlriLixData build() {
        return data;
    }
}
