package com.dradenor.yike.mvp.hx.lianmaimulti;

// TODO-DR skeleton
public interface IVideoMultiService {
}
