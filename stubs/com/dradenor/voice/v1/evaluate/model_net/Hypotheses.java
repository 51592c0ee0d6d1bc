// Stand-in for the maker's speech scoring library (com.dradenor.voice.v1.evaluate.model_net
// .Hypotheses): the best scoring of one utterance: score, words, and the stored audio.
package com.dradenor.voice.v1.evaluate.model_net;

import java.util.ArrayList;
import java.util.List;

public class Hypotheses {
    private double score;
    private String audio_url;
    private String bos_id;
    private List<Object> wordList = new ArrayList<>();

    public double getScore() {
        return score;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public String getBos_id() {
        return bos_id;
    }

    public List<Object> getWordList() {
        return wordList;
    }
}
