// Stand-in for the maker's speech scoring library (its scoring engine, engine.Engine2): one
// scoring or recognition session that records or is fed audio and reports to the request's
// callback.
package engine;

public interface Engine2 {
    void start() throws java.io.IOException;

    /** Feeds len bytes of data that come from outside the engine's own recorder. */
    void feed(int len, byte[] data, int useBytes);

    void stop();

    void cancel();

    void destroy();
}
