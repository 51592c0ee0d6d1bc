package com.welralix.falcon_prepare_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FalconFlutterActivityTest {

    @Test
    public void launchIntentRunsPageOnSharedEngine() {
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", 12L);
        Intent intent = new FalconFlutterActivity.Builder(FalconFlutterActivity.class)
                .setBackgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                .setUrl("go_to_class_version_3")
                .setUrlParams(params)
                .createIntent(RuntimeEnvironment.getApplication());
        assertEquals(FalconFlutterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("flutter_boost_default_engine", intent.getStringExtra("cached_engine_id"));
        assertEquals("go_to_class_version_3", intent.getStringExtra("url"));
        assertEquals("transparent", intent.getStringExtra("background_mode"));
        assertFalse(intent.getBooleanExtra("destroy_engine_with_activity", true));
        assertEquals(12L, ((Map<?, ?>) intent.getSerializableExtra("url_param")).get("courseId"));
        assertNotNull(intent.getStringExtra("unique_id"));
    }
}
