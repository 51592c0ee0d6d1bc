package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The answer of /goods/na/course/getskucate: the "data" of the server's answer, with the fields its users read. */
public class GoodsGetskucate implements Serializable {
    public String cateTitle = "";
    public int abTest;
    public String searchUrl = "";
    public String shoppingCartUrl = "";
    public BubbleInfo bubbleInfo = new BubbleInfo();
    public CateList cateList = new CateList();
    public int webSwitch;
    public String gradePopUpUri = "";

    public static class CateList implements Serializable {
        public List<CateList.XuebuListItem> xuebuList = new ArrayList<>();
        public String subTitle = "";

        public static class XuebuListItem implements Serializable {
            public List<CateList.XuebuListItem.GradeListItem> gradeList = new ArrayList<>();

            public static class GradeListItem implements Serializable {
                public int gradeId;
                public String gradeName = "";
                public List<SubjectListItem> subjectList = new ArrayList<>();

                public static class SubjectListItem implements Serializable {
                    public String subjectName = "";
                    public String subjectIndexUrl = "";
                    public long subjectId;
                }
            }
        }
    }

    public static class BubbleInfo implements Serializable {
        public boolean isNeedBubble;
        public String bubbleContent = "";
    }

    public static class Input extends InputBase {
        private int p1;
        private int p2;
        private int p3;

        private Input() {
            __aClass = GoodsGetskucate.class;
            __url = "/goods/na/course/getskucate";
            __method = 1;
        }

        public static Input buildInput(int p1, int p2) {
            Input input = new Input();
            input.p1 = p1;
            input.p2 = p2;
            return input;
        }

        public static Input buildInput(int p1, int p2, int p3) {
            Input input = new Input();
            input.p1 = p1;
            input.p2 = p2;
            input.p3 = p3;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("p1", p1);
            params.put("p2", p2);
            params.put("p3", p3);
            return params;
        }
    }
}
