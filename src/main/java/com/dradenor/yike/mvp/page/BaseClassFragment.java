package com.dradenor.yike.mvp.page;

// TODO-DR skeleton
public class BaseClassFragment {
}
