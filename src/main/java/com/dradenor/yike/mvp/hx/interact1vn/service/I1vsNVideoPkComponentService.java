package com.dradenor.yike.mvp.hx.interact1vn.service;

// TODO-DR skeleton
public interface I1vsNVideoPkComponentService {
}
