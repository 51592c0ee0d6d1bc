package com.dradenor.yike.mvp.windoworder;

/**
 * 进教室后依次弹出的窗口。
 */
public enum CommandType {
    /** 清晰度引导（只弹一次） */
    CMD_DEFINITION_GUIDE,
    /** 实名 */
    CMD_REALNAME,
    /** 已开启极速模式的提示 */
    CMD_FASTMODE,
    /** 教室引导（只弹一次） */
    CMD_GUIDE,
    /** 会议模式下的摄像头与麦克风权限 */
    CMD_MEETING_PERMISSION,
    /** PK 匹配中的提示 */
    CMD_PK_MATCHING
}
