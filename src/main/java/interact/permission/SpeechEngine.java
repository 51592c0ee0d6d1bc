package interact.permission;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.base.AppInitializer;
import com.chivox.aiengine.AudioSrc;
import com.chivox.aiengine.Engine;
import com.chivox.aiengine.EvalResult;
import com.chivox.aiengine.EvalResultListener;
import com.chivox.aiengine.RetValue;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * The read-aloud scoring engine of the live and replay speaking panels: one Chivox engine for the
 * app, made on first use. start records the microphone and scores the word; the recording stays
 * at getAudioPath for reEvaluate. Without an engine (it could not be made) every scoring ends at
 * once with ERROR_NO_ENGINE.
 */
public class SpeechEngine {
    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_SCORING = 2;
    /** The end code when there is no engine to score with. */
    public static final int ERROR_NO_ENGINE = -1;
    /** The end code of a scoring that the engine reports as failed. */
    public static final int ERROR_SCORING = 2;

    private static SpeechEngine instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Engine engine;
    private EngineListener listener;
    private int state = STATE_IDLE;
    private String audioPath;
    private int resultType;
    private long startTime;
    private long duration;

    /** Thrown JSONException: the engine's configuration could not be built. */
    public static synchronized SpeechEngine getInstance() throws JSONException {
        if (instance == null) {
            instance = new SpeechEngine(AppInitializer.getApplication());
        }
        return instance;
    }

    private SpeechEngine(Context context) throws JSONException {
        this.context = context;
        JSONObject config = new JSONObject();
        config.put("coreProvideType", "cloud");
        config.put("vad", new JSONObject().put("vadEnable", 1));
        Engine.create(context, config, new Engine.CreateCallback() {
            @Override
            public void onSuccess(Engine created) {
                engine = created;
            }

            @Override
            public void onFail(RetValue err) {
                engine = null;
                applog.Logger2.log("SpeechEngine create failed: " + err.errId + " " + err.error);
            }
        });
    }

    public void setListener(EngineListener listener) {
        this.listener = listener;
    }

    /** Records the microphone and scores it against word; wordType 1 is a word, 2 a sentence. */
    public void start(String word, int wordType) {
        File file = new File(context.getCacheDir(), "speech_" + System.currentTimeMillis() + ".wav");
        audioPath = file.getAbsolutePath();
        AudioSrc.InnerRecorder recorder = new AudioSrc.InnerRecorder();
        recorder.recordParam.saveFile = file;
        score(word, wordType, recorder);
    }

    /** Scores the word again; the engine re-reads the audio it recorded for the last start. */
    public void reEvaluate(String word, int wordType, String keyPoints, String stdPronunFiles, String phoneme,
                           String keyPoint, String path, String from) {
        AudioSrc.InnerRecorder recorder = new AudioSrc.InnerRecorder();
        recorder.recordParam.saveFile = path == null ? null : new File(path);
        score(word, wordType, recorder);
    }

    private void score(String word, int wordType, AudioSrc source) {
        resultType = wordType == EvalResult2.TYPE_SENTENCE ? EvalResult2.TYPE_SENTENCE : EvalResult2.TYPE_WORD;
        if (engine == null) {
            end(ERROR_NO_ENGINE);
            return;
        }
        JSONObject request = new JSONObject();
        try {
            request.put("coreType", resultType == EvalResult2.TYPE_SENTENCE ? "en.sent.score" : "en.word.score");
            request.put("refText", word == null ? "" : word);
            JSONObject param = new JSONObject().put("request", request);
            state = STATE_RECORDING;
            startTime = System.currentTimeMillis();
            RetValue ret = engine.start(context, source, new StringBuilder(), param, new ResultListener());
            if (ret == null || ret.errId != 0) {
                end(ERROR_SCORING);
                return;
            }
            if (listener != null) {
                listener.onBegin();
            }
        } catch (JSONException e) {
            end(ERROR_SCORING);
        }
    }

    /** Stops recording; the engine then scores what it has. */
    public void stop() {
        if (state != STATE_RECORDING) {
            return;
        }
        duration = System.currentTimeMillis() - startTime;
        state = STATE_SCORING;
        if (engine != null) {
            engine.stop();
        }
    }

    public int getState() {
        return state;
    }

    /** Leaving while a score is awaited: the score is dropped. */
    public void handleStateTwo() {
        cancel();
    }

    /** Leaving while recording: the recording is dropped. */
    public void handleStateOne() {
        cancel();
    }

    private void cancel() {
        if (engine != null) {
            engine.cancel();
        }
        state = STATE_IDLE;
    }

    public String getAudioPath() {
        return audioPath;
    }

    /** Length of the last recording in ms. */
    public long getDuration() {
        return duration;
    }

    public void destroy() {
        cancel();
        listener = null;
    }

    private void end(final int code) {
        state = STATE_IDLE;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onEnd(code);
                }
            }
        });
    }

    private class ResultListener implements EvalResultListener {
        @Override
        public void onEvalResult(final EvalResult result) {
            final EvalResult2 model = EvalResult2.parse(result == null ? "" : result.text(), resultType);
            state = STATE_IDLE;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onResult(model);
                        listener.onEnd(0);
                    }
                }
            });
        }

        @Override
        public void onError(String message, EvalResult result) {
            end(ERROR_SCORING);
        }
    }
}
