package com.baidu.homework.livecommon.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A word-order exercise: the question's pictures, the options (words) and the answer as the
 * options' indexes in order ("2,0,1").
 */
public class CourseExerciseModel implements Serializable {
    public int exerciseId;
    public int exerciseType;
    public String questionTitle = "";
    public int score;
    public List<QuestionListItem> questionList = new ArrayList<>();
    public List<OptionListItem> optionList = new ArrayList<>();
    public String answer = "";

    /** The question type that the exercise's statistics report (queType). */
    public int getStatisticType() {
        return exerciseType;
    }

    public static class QuestionListItem implements Serializable {
        public String pic = "";
        public String desc = "";
    }

    public static class OptionListItem implements Serializable {
        public String pic = "";
        public String word = "";
    }
}
