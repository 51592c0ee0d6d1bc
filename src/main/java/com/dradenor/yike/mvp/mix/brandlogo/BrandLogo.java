package com.dradenor.yike.mvp.mix.brandlogo;

// TODO-DR skeleton
public class BrandLogo {
}
