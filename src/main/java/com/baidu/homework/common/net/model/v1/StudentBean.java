package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/** A student shown in a group praise: uid, name, avatar and avatar ornament (image ids or urls). */
public class StudentBean implements Serializable {
    private String studentUid = "";
    private String studentName = "";
    private String studentAvatar = "";
    private String ornament = "";
    private transient boolean self;

    public String getStudentUid() {
        return studentUid;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentAvatar() {
        return studentAvatar;
    }

    public String getOrnament() {
        return ornament;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
