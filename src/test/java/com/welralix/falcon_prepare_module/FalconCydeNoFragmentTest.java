package com.welralix.falcon_prepare_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FalconCydeNoFragmentTest {

    @Test
    public void fragmentRunsPageOnSharedTransparentSurface() {
        Map<String, Object> params = new HashMap<>();
        params.put("device", 1);
        FalconCydeNoFragment fragment = new FalconCydeNoFragment.Builder()
                .setUrl("go_to_class_version_3")
                .setUrlParams(params)
                .build();

        Bundle args = fragment.getArguments();
        assertEquals("go_to_class_version_3", args.getString("url"));
        assertEquals(1, ((Map<?, ?>) args.getSerializable("url_param")).get("device"));
        assertEquals("flutter_boost_default_engine", args.getString("cached_engine_id"));
        assertEquals("surface", args.getString("flutterview_render_mode"));
        assertEquals("transparent", args.getString("flutterview_transparency_mode"));
        assertTrue(args.getBoolean("should_attach_engine_to_activity"));
        assertFalse(args.getBoolean("destroy_engine_with_fragment", true));
    }
}
