package com.dradenor.yike.mvp.ssr.service.helper;

// TODO-DR skeleton
public class SwitchStreamHelper {
}
