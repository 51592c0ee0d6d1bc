// Stand-in for the maker's speech scoring library (com.dradenor.voice.v1.evaluate.news
// .EvaluateResponse): one answer of the scoring service, and its raw text.
package com.dradenor.voice.v1.evaluate.news;

import com.dradenor.voice.v1.evaluate.model_net.Hypotheses;

import java.util.List;

public class EvaluateResponse {
    public Result result;
    public String resultOrigin;

    public static class Result {
        public boolean isFinal;
        public List<Item> hypotheses;
    }

    public static class Item {
        public Hypotheses hypotheses;
    }
}
