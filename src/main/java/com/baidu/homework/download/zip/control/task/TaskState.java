/*
 * States for the task state machine, each pairing a string name with status codes 1 to 6 in
 * declaration order.
 */
package com.baidu.homework.download.zip.control.task;

/**
 * 任务的状态，用于任务状态机记录
 */
public enum TaskState {

    /**
     * 1: 普通  2:正在执行  3:下载完成  4:下载失败  5:解压失败  6:任务过期
     */

    NORMAL("normal", 1), DOWNING("downing", 2), COMPLETE("complete", 3),
    DOWN_FAIL("down_fail", 4), UNZIP_FAIL("unzip_fail", 5), EXPIRED("expired", 6);

    public String name;
    public int status;

    TaskState(String name, int status) {
        this.name = name;
        this.status = status;
    }
}
