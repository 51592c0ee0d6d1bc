package com.dradenor.yike.mvp.ssr.model;

// TODO-DR skeleton
public class SsrViewModel {
}
