package com.dradenor.yike.mvp.schoolspeak.bean;

import java.io.Serializable;

/**
 * 老师禁言或解禁某个学生的信令内容：学生 uid 与禁言状态。
 */
public class ForbidStuLcsBean implements Serializable {
    private long studentUid;
    private int forbidStatus;

    public ForbidStuLcsBean() {
    }

    public ForbidStuLcsBean(long studentUid, int forbidStatus) {
        this.studentUid = studentUid;
        this.forbidStatus = forbidStatus;
    }

    public long getStudentUid() {
        return studentUid;
    }

    public int getForbidStatus() {
        return forbidStatus;
    }
}
