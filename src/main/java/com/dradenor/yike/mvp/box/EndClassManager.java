package com.dradenor.yike.mvp.box;

// TODO-DR skeleton
public class EndClassManager {
}
