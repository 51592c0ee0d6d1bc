package voice.evaluate;

/** Told a recognition's results, its volume while recording, its errors and its end. */
public interface SpeechListener {
    void onResult(String result);

    void onUpdateVolume(int volume);

    void onError(int code, String message);

    void onStop();
}
