package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A part of the server's answers, with the fields its users read. */
public class Courselessoncontent implements Serializable {

    public static class ScorePrivilegeInfo implements Serializable {
        public List<ScorePrivilegeInfo.FontPrivilegeConfItem> fontPrivilegeConf = new ArrayList<>();
        public int hasMicPrivilege;

        public static class FontPrivilegeConfItem implements Serializable {
            public long privilegeSubtype;
            public long privilegeType;
            public String topColor = "";
            public String bottomColor = "";
        }
    }

    public static class ClarityCdnListItem implements Serializable {
        public String clarity = "";
    }
}
