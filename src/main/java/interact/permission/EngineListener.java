package interact.permission;

/** Hears one read-aloud scoring of SpeechEngine: its start, the volume, the result and its end. */
public interface EngineListener {
    void onBegin();

    void onUpdateVolume(int volume);

    void onResult(EvalResult2 result);

    /** errorCode 0 is a normal end; 1 a timeout; any other code a failure. */
    void onEnd(int errorCode);

    void onPlayFinished();
}
