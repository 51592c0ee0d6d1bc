package com.syronix.baseutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AntispamServiceImplTest {

    @Test
    public void signCoversTheParametersInAnyOrder() {
        AssetPathResolver.setStartTime(1000L);
        List<String> params = Arrays.asList("a=1", "b=2");
        String sign = AssetPathResolver.getSign(params, 5000L);
        assertEquals(32, sign.length());
        assertEquals(sign, AssetPathResolver.getSign(Arrays.asList("b=2", "a=1"), 5000L));
        assertNotEquals(sign, AssetPathResolver.getSign(Collections.singletonList("a=1"), 5000L));
        // A new sign time changes the sign of the same parameters.
        AssetPathResolver.setStartTime(0L);
        assertNotEquals(sign, AssetPathResolver.getSign(params, 5000L));
    }

    @Test
    public void resetTakesTheSignTimeFromTheRequest() {
        List<String> params = Collections.singletonList("a=1");
        AssetPathResolver.setStartTime(1234L);
        String sign = AssetPathResolver.getSign(params, 5000L);
        AssetPathResolver.setStartTime(0L);
        new AntispamServiceImpl().resetAntispam(Collections.singletonMap("kakorrhaphiophobia", "1234"));
        assertEquals(sign, AssetPathResolver.getSign(params, 5000L));
    }
}
