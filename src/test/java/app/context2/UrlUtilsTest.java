package app.context2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Urls of the H5 pages: query params added and split off, device params added before the fragment. */
@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {

    @Test
    public void queryParamsAreAddedAndSplitOffAndDeviceParamsGoBeforeTheFragment() {
        // What InitActivity runs once the privacy dialogs are agreed to.
        BaseApplication.getBaseApplication().onCreateInit();
        String url = UrlUtils.appendQueryParam("https://h5.example/page", "a", "1");
        url = UrlUtils.appendQueryParam(url, "b", "2");
        assertEquals("https://h5.example/page?a=1&b=2", url);
        assertEquals(url, UrlUtils.appendQueryParam(url, "c", ""));

        Map<String, Object> params = new HashMap<>();
        assertEquals("https://h5.example/page", UrlUtils.extractQueryParams(url + "#top", params));
        assertEquals("1", params.get("a"));
        assertEquals("2", params.get("b"));

        String device = UrlUtils.appendDeviceParams("https://h5.example/page?a=1#top");
        assertTrue(device, device.startsWith("https://h5.example/page?a=1&deviceW="));
        assertTrue(device, device.contains("&H5WebPageV=1.5"));
        assertTrue(device, device.endsWith("#top"));
        assertEquals("not a url", UrlUtils.appendDeviceParams("not a url"));
    }
}
