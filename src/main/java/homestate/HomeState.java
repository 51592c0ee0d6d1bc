package homestate;

import com.baidu.homework.common.net.model.v1.GoodsGetskucate;
import com.baidu.homework.common.net.model.v1.HomePageAbconf;

/** What the home page is built from: the grade categories, where they came from, and the A/B choice. */
public class HomeState {
    public GoodsGetskucate skuCate;
    public boolean fromCache;
    public boolean fromLocal;
    /** The A/B choice in force when the categories arrived; null when none was set. */
    public HomePageAbconf abconf;
    public boolean showWeb;
    public String pageUrl;

    /** The page's own choice, used when no A/B choice is set. */
    public void setPageParams(boolean showWeb, String pageUrl) {
        this.showWeb = showWeb;
        this.pageUrl = pageUrl;
    }

    public void apply(GoodsGetskucate response, boolean fromCache, boolean fromLocal) {
        this.skuCate = response;
        this.fromCache = fromCache;
        this.fromLocal = fromLocal;
        this.abconf = StateStore.instance.current();
    }

    /** True once categories have arrived. */
    public boolean isValid() {
        return skuCate != null;
    }
}
