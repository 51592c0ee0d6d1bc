package com.dradenor.yike.mvp.video.lcs;

// TODO-DR skeleton
public class StreamParser {
}
