package voice.evaluate;

import interact.permission.EvaluateListener;

/** Pronunciation scoring: of the microphone or of a recorded file, with its last recording. */
public interface VoiceEvaluator {
    /** 0 idle, 1 evaluating. */
    int getStatus();

    void startEvaluate(String refText, int questionType, String keyPoints, String stdPronunFiles, String phoneme,
                       String keyPoint, String from, boolean isChinese, boolean useWebSocket, String params,
                       EvaluateListener listener);

    void evaluateFile(String refText, int questionType, String keyPoints, String stdPronunFiles, String phoneme,
                      String keyPoint, String filePath, String from, String params, EvaluateListener listener);

    void stopEvaluate(EvaluateListener listener);

    void cancelEvaluate();

    /** Duration of the last recording in ms, -1 when unknown. */
    int getLastVoiceDuration();

    String getLastVoicePath();
}
