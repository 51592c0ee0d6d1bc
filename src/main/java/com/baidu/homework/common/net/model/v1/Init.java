package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A part of the server's answers, with the fields its users read. */
public class Init implements Serializable {
    public long courseId;
    public long lessonId;
    public Room room = new Room();
    public Group group = new Group();
    public TeacherInfo teacherInfo = new TeacherInfo();
    public ArrayList<LabelItem> label = new ArrayList<>();
    public int score;
    /** The room's long-connection settings; the room copies them by field name into LcsConfigModel. */
    public TeachingInitroom.LcsConfigItem.LongConnSign lcsconfig;
    public String cantalk = "";
    public String streamType = "";

    public static class LabelItem implements Serializable {
        public long labelId;
        public String labelUrl = "";
    }

    public static class Group implements Serializable {
        public List<Group.UserListItem> userList = new ArrayList<>();

        /** A member of the student's group; the roster copies these fields by name into its UserItem. */
        public static class UserListItem implements Serializable {
            public long uid;
            public String streamId = "";
            public String nickName = "";
            public String avatar = "";
        }
    }

    public static class Room implements Serializable {
        public int status;
    }

    public static class TeacherInfo implements Serializable {
        public String avatar = "";
        public String streamId = "";
        public long uid;
        public String name = "";
    }
}
