package roomdata;

import liveenter.EnterParams;

/** The live download page's data, as its presenter names it: {@link EnterParams}. */
public class AssetPathResolver extends EnterParams {
}
