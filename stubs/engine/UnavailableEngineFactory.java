// Stand-in for the maker's speech scoring library (the engine.EngineFactory service it
// registers): the scoring engine is not rebuilt here, so every session it makes ends at start with
// an error to the request's callback, the way the library reports a scoring it cannot run.
package engine;

import com.dradenor.router.annotation.ServiceImpl;
import com.dradenor.voice.v1.evaluate.news.config.EvaluateRequestConfig;
import com.dradenor.voice.v1.evaluate.news.config.RecognitionRequestConfig;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;

@ServiceImpl(EngineFactory.class)
public class UnavailableEngineFactory implements EngineFactory {
    /** The error code every session ends with. */
    public static final int ERROR_UNAVAILABLE = -1;

    @Override
    public Engine2 createEvaluateEngine(RequestConfig requestConfig) {
        return new Session(requestConfig);
    }

    static final class Session implements Engine2 {
        private final RequestConfig config;

        Session(RequestConfig config) {
            this.config = config;
        }

        @Override
        public void start() {
            String message = "speech scoring engine is not available";
            if (config instanceof EvaluateRequestConfig && ((EvaluateRequestConfig) config).evaluateCallback != null) {
                ((EvaluateRequestConfig) config).evaluateCallback.onError(ERROR_UNAVAILABLE, message);
            } else if (config instanceof RecognitionRequestConfig
                    && ((RecognitionRequestConfig) config).recognitionCallback != null) {
                ((RecognitionRequestConfig) config).recognitionCallback.onError(ERROR_UNAVAILABLE, message);
            }
        }

        @Override
        public void feed(int len, byte[] data, int useBytes) {
        }

        @Override
        public void stop() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public void destroy() {
        }
    }
}
