// Stand-in for the maker's speech scoring library (engine.EngineFactory): the service that makes
// a scoring engine for one request. The app gets it from ServiceFactory.
package engine;

import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;

public interface EngineFactory {
    Engine2 createEvaluateEngine(RequestConfig requestConfig);
}
