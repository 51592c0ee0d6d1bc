package com.dradenor.yike.virtualhuman.avatar;

// TODO-DR skeleton
public class PriteRiaTencentAvatarRenderer {
}
