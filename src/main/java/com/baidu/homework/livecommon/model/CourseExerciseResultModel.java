package com.baidu.homework.livecommon.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The answers to submit for exercises: one item per exercise with its result JSON. */
public class CourseExerciseResultModel implements Serializable {
    public List<ResultItem> items = new ArrayList<>();

    public static class ResultItem implements Serializable {
        public int exerciseId;
        public String result = "";
    }
}
