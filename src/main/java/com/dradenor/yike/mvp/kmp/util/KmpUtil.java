package com.dradenor.yike.mvp.kmp.util;

// TODO-DR skeleton
public class KmpUtil {
}
