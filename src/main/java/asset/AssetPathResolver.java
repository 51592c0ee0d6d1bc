package asset;

import java.util.HashMap;

/** A playback screen that hands its room's common info (ids, lesson state) to the pages it hosts. */
public interface AssetPathResolver {
    HashMap<String, Object> getRoomCommonInfo();
}
