package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/**
 * A speaking exercise: the text to read (a word when wordType is 1, a sentence when 2), its
 * explanation, and the score given to the last reading (0 before one).
 */
public class VoiceTestBean implements Serializable {
    private long exerciseId;
    private String word = "";
    private int wordType;
    private String desc = "";
    private int score;

    public long getExerciseId() {
        return exerciseId;
    }

    public String getWord() {
        return word;
    }

    public int getWordType() {
        return wordType;
    }

    public String getDesc() {
        return desc;
    }

    public int getScore() {
        return score;
    }

    @Override
    public String toString() {
        return "VoiceTestBean{exerciseId=" + exerciseId + ", word=" + word + ", wordType=" + wordType
                + ", desc=" + desc + ", score=" + score + "}";
    }
}
