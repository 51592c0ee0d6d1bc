package com.dradenor.yike.mvp.ssr.lianmai.model;

// TODO-DR skeleton
public class SsrLianMainModel {
}
