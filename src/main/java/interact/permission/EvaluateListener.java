package interact.permission;

import com.dradenor.voice.v1.evaluate.news.EvaluateResponse;

/** Hears one pronunciation scoring of a VoiceEvaluator, from its start to its end. */
public interface EvaluateListener {
    void onBegin();

    void onUpdateVolume(int volume);

    /**
     * The scoring result: score, the recording's url, the word list as JSON (twice: words and
     * details), the storage id of the recording, the raw result and the response it came in.
     */
    void onResult(double score, String audioUrl, String wordList, String bosId, String details,
                  String resultOrigin, EvaluateResponse response);

    /** code 0 is a normal end, any other code a failure. */
    void onEnd(int code);

    /** The stream fed from outside was stopped. */
    void onStop3Stream();
}
