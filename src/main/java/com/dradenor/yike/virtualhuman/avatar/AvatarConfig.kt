package com.dradenor.yike.virtualhuman.avatar

/**
 * 数字人初始化配置
 *
 * @param appKey App Key
 * @param source 形象来源
 * @param userId 用户 ID
 * @param accessToken 访问令牌
 */
data class AvatarConfig(
    val appKey: String,
    val source: AvatarSource,
    val userId: String,
    val accessToken: String?,
)
