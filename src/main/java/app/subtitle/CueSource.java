package app.subtitle;

import java.util.List;
import java.util.Map;

/**
 * The parsed timed-text document behind a CueSubtitle: the times at which its cues change, and the
 * cues shown at a time, resolved with the document's styles, regions and images.
 */
public interface CueSource {
    /** Sorted times (us) at which the shown cues change. */
    long[] getEventTimes();

    List<text.Cue> getCues(long timeUs, Map<String, CueStyle> styles, Map<String, CueRegion> regions, Map<String, String> imageUrls);
}
