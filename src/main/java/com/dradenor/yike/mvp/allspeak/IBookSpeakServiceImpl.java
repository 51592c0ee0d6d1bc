package com.dradenor.yike.mvp.allspeak;

// TODO-DR skeleton
public class IBookSpeakServiceImpl {
}
