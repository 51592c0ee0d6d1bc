package dir;

import static org.junit.Assert.assertEquals;

import com.baidu.homework.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The retry url of a failed request: its host swapped for a resolved ip while the switch is on. */
@RunWith(RobolectricTestRunner.class)
public class HttpDnsHelperTest {

    @After
    public void tearDown() {
        HttpDnsHelper.setHttpDnsSwitch(false);
    }

    @Test
    public void hostIsSwappedForItsIpOnlyWhileTheSwitchIsOn() {
        // What InitActivity runs once the privacy dialogs are agreed to.
        BaseApplication.getBaseApplication().onCreateInit();
        String url = "http://localhost:8080/course/list?id=1";

        HttpDnsHelper.setHttpDnsSwitch(false);
        HttpDnsHelper.DnsResult off = HttpDnsHelper.resolveUrl(url);
        assertEquals("localhost", off.host);
        assertEquals("", off.newUrl);

        HttpDnsHelper.setHttpDnsSwitch(true);
        HttpDnsHelper.DnsResult on = HttpDnsHelper.resolveUrl(url);
        assertEquals("http://127.0.0.1:8080/course/list?id=1", on.newUrl);
        assertEquals(url, on.oldUrl);
    }
}
