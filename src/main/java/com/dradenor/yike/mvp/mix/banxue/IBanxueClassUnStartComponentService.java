package com.dradenor.yike.mvp.mix.banxue;

// TODO-DR skeleton
public class IBanxueClassUnStartComponentService {
}
