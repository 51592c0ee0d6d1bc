package com.dradenor.yike.mvp.people;

// TODO-DR skeleton
public interface IAudioPlayListener {
}
