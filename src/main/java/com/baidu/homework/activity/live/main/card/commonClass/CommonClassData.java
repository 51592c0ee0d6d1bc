package com.baidu.homework.activity.live.main.card.commonClass;

import com.baidu.homework.common.net.model.v1.Courselistv1;
import com.baidu.homework.common.net.model.v1.Studentcourselistv1;

import java.io.Serializable;
import java.util.List;

/** One course card of the course lists (a teacher's courses, my courses). */
public class CommonClassData implements Serializable {
    public long courseId;
    public String courseName = "";
    public String skuId = "";
    public long startTime;
    public String fr = "";
    public String lastfrom = "";

    /** The courses of a teacher's course list (its courseList). */
    public static List<CommonClassData> convertListFromIndexV1(Courselistv1 answer) {
        return CourseLists.read(answer, "courseList", CommonClassData.class);
    }

    /** The user's own courses (their courseList). */
    public static List<CommonClassData> convertListFromMyCourse(Studentcourselistv1 answer) {
        return CourseLists.read(answer, "courseList", CommonClassData.class);
    }
}
