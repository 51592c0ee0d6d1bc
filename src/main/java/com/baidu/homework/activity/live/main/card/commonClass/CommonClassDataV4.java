package com.baidu.homework.activity.live.main.card.commonClass;

import com.baidu.homework.common.net.model.v1.Indexcourselist;

import java.io.Serializable;
import java.util.List;

/** One course card of the course home page. */
public class CommonClassDataV4 implements Serializable {
    public long skuId;
    public String skuName = "";
    public String price = "";
    public String fr = "";
    public String lastfrom = "";

    /** The home page's courses (its courseList). */
    public static List<CommonClassDataV4> convertListFromIndexV4(Indexcourselist answer) {
        return CourseLists.read(answer, "courseList", CommonClassDataV4.class);
    }
}
