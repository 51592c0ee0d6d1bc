package animation;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/** Reads one keyframe value of type T from an animation's JSON, scaled by scale. */
public interface ValueParser<T> {
    T parse(JsonReader reader, float scale) throws IOException;
}
