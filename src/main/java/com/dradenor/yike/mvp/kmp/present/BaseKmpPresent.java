package com.dradenor.yike.mvp.kmp.present;

// TODO-DR skeleton
public class BaseKmpPresent {
}
