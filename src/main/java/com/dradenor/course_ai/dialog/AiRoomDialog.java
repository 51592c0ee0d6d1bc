package com.dradenor.course_ai.dialog;

import com.dradenor.yike.mvp.plugin.plugin.dialog.LiveRoomDialog;

/**
 * AI 课页面用的课堂弹窗（如下载页的退出确认）；文字和按钮由调用方经 updateAttrs 设置。
 */
public class AiRoomDialog extends LiveRoomDialog {
}
