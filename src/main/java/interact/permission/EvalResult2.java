package interact.permission;

import org.json.JSONObject;

/**
 * One read-aloud score as the scoring engine returns it: the overall score, and for a sentence
 * (result type 2) its completeness, accuracy and fluency. text is the raw result.
 */
public class EvalResult2 {
    public static final int TYPE_WORD = 1;
    public static final int TYPE_SENTENCE = 2;

    private int score;
    private int resultType;
    private int completeness;
    private int accuracy;
    private int fluency;
    private String text = "";

    /** Reads the engine's result JSON: result.overall, result.integrity, .accuracy, .fluency. */
    public static EvalResult2 parse(String text, int resultType) {
        EvalResult2 model = new EvalResult2();
        model.text = text == null ? "" : text;
        model.resultType = resultType;
        JSONObject result = null;
        try {
            result = new JSONObject(model.text).optJSONObject("result");
        } catch (Exception e) {
            result = null;
        }
        if (result != null) {
            model.score = result.optInt("overall");
            model.completeness = result.optInt("integrity");
            model.accuracy = result.optInt("accuracy");
            JSONObject fluency = result.optJSONObject("fluency");
            model.fluency = fluency != null ? fluency.optInt("overall") : result.optInt("fluency");
        }
        return model;
    }

    public int getScore() {
        return score;
    }

    /** The raw score (0-100) that the panel turns into stars. */
    public int getLevel() {
        return score;
    }

    public int getResultType() {
        return resultType;
    }

    public int getCompleteness() {
        return completeness;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public int getFluency() {
        return fluency;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "EvalResult2{score=" + score + ", type=" + resultType + ", completeness=" + completeness
                + ", accuracy=" + accuracy + ", fluency=" + fluency + "}";
    }
}
