package com.dradenor.yike.mvp.hx.interact1vn;

// TODO-DR skeleton
public class InteractInputer {
}
