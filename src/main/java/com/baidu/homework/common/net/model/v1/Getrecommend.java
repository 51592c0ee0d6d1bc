package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A part of the server's answers, with the fields its users read. */
public class Getrecommend implements Serializable {
    public List<ListItem> list = new ArrayList<>();

    public static class ListItem implements Serializable {
        public String teacherAvatar = "";
        public String teacherName = "";
        public String courseName = "";
        public String onlineTime = "";
        public String studentCntDesc = "";
        public long courseId;
        public int isCollect;
    }
}
