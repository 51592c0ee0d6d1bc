package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import configconstants.ConfigScope;

public class ConfigKeysTest {
    @Test
    public void savedSwitchIsFoundByItsExactKeyOnly() {
        assertSame(ConfigKeys.IsCloseWebFileProtocol, ConfigKeys.getResolvedKey("IsCloseWebFileProtocol"));
        assertNull(ConfigKeys.getResolvedKey("iscloseWebFileProtocol"));
        assertNull(ConfigKeys.getResolvedKey(""));
        assertNull(ConfigKeys.getResolvedKey(null));
    }

    @Test
    public void eachFetchAsksForItsOwnSwitches() {
        List<String> pre = ConfigKeys.keysOf(ConfigScope.PRE_CLASS);
        List<String> in = ConfigKeys.keysOf(ConfigScope.IN_CLASS);
        assertTrue(pre.contains("appUseMultiCdnSdkSwitch"));
        assertFalse(in.contains("appUseMultiCdnSdkSwitch"));
        assertTrue(in.contains("rtc_arc_log"));
        assertTrue(pre.contains("zbkArcZipSwitchAndroid") && in.contains("zbkArcZipSwitchAndroid"));
        // Switches fetched on their own are in neither list, so they are never asked for twice.
        assertFalse(pre.contains("LoginFlutterOptimizeCom") || in.contains("LoginFlutterOptimizeCom"));
        pre.add("extra");
        assertEquals(pre.size() - 1, ConfigKeys.keysOf(ConfigScope.PRE_CLASS).size());
    }
}
