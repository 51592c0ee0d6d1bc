package com.dradenor.course_ai.status;

/**
 * AI 课教室里学生在线状态的上报者（教室控制器持有）。
 */
public class OnlineStatusReporter {
}
