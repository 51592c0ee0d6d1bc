package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/** A part of the server's answers, with the fields its users read. */
public class Lessonstatus implements Serializable {

    public static class NobookInfo implements Serializable {
        public String nobookUrl = "";
        public int interactType;
        public String nobookDesc = "";
    }

    public static class NodeData implements Serializable {
        public int isNode;
        public long nodeId;
        public String nodeName = "";
    }

    public static class ExamInfo implements Serializable {
        public String examId = "";
        public int newExamId;
        public int status;
        public int userStatus;
        public int userInto;
        public long startTime;
        public String examText = "";
        public int exerciseNum;
        public String classTestUrl = "";
        public String resultUrl = "";
        public String primaryMathsUrl = "";
    }
}
