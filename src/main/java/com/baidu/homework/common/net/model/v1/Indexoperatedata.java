package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The answer of /indexoperatedata: the "data" of the server's answer, with the fields its users read. */
public class Indexoperatedata implements Serializable {
    public BanCourseCardBlock banCourseCardBlock = new BanCourseCardBlock();
    public SpecialCardBlock specialCardBlock = new SpecialCardBlock();
    public AdvertisementBlock advertisementBlock = new AdvertisementBlock();
    public String searchUrl = "";
    public List<TangDouBlockItem> tangDouBlock = new ArrayList<>();
    public List<BannerListItem> bannerList = new ArrayList<>();
    public String videoBlock = "";
    public TeacherShowBlock teacherShowBlock = new TeacherShowBlock();
    public String trialCourse = "";
    public String bankeing = "";

    public static class TangDouBlockItem implements Serializable {
    }

    public static class BannerListItem implements Serializable {
        public String fr = "";
        public String lastfrom = "";
        public int tagId;
        public String bannerImage = "";
        public int skipType;
        public String jumpUrl = "";
        public String videoUrl = "";
        public int blockId;
    }

    public static class BanCourseCardBlock implements Serializable {
        public String blockTitle = "";
        public List<SpecialCardBlock.CardListItem> cardList = new ArrayList<>();
    }

    public static class SpecialCardBlock implements Serializable {
        public String blockTitle = "";
        public List<CardListItem> cardList = new ArrayList<>();

        public static class CardListItem implements Serializable {
            public String courseType = "";
            public long tagId;
        }
    }

    public static class AdvertisementBlock implements Serializable {
        public int height;
        public String fr = "";
        public String lastfrom = "";
        public int width;
        public String backGroundImg = "";
        public String tagId = "";
        public String jumpUrl = "";
    }

    public static class TeacherShowBlock implements Serializable {
        public String teacherDetailUrl = "";
    }

    public static class Input extends InputBase {
        private int position;
        private int p2;

        private Input() {
            __aClass = Indexoperatedata.class;
            __url = "/indexoperatedata";
            __method = 1;
        }

        public static Input buildInput(int position, int p2) {
            Input input = new Input();
            input.position = position;
            input.p2 = p2;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("position", position);
            params.put("p2", p2);
            return params;
        }
    }
}
