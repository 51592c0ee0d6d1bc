/*
 * Per-stream options. The constructors set only the enabled flag and the extra option strings. The
 * caller assigns the definition, stream id, surface callbacks and engine objects afterwards. The
 * one-argument constructor passes an empty array, so extraOptions is null only if null is passed
 * explicitly.
 */
package player.stream;

import android.view.SurfaceHolder;

import com.dradenor.zms.engine_stream.StreamAVSource;
import com.dradenor.zms.engine_stream.StreamVideoRender;
import com.dradenor.zms.engine_stream.ZmsEngineInputStream;
import com.dradenor.zms.engine_stream.ZmsEnginePreview;

public class StreamOptions {
    public RtcDefinition definition;
    public boolean enabled;
    public String[] extraOptions;
    public String streamId;
    public SurfaceHolder.Callback previewCallback;
    public SurfaceHolder.Callback renderCallback;
    public ZmsEnginePreview preview;
    public StreamVideoRender videoRender;
    public ZmsEngineInputStream inputStream;
    public StreamAVSource avSource;

    public StreamOptions(boolean enabled) {
        this(enabled, new String[0]);
    }

    public StreamOptions(boolean enabled, String[] extraOptions) {
        this.enabled = enabled;
        this.extraOptions = extraOptions;
    }
}
