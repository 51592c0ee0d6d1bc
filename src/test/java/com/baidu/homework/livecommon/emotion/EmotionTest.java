package com.baidu.homework.livecommon.emotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmotionTest {

    @Test
    public void everyPanelKeyLeadsToATextAndAPicture() {
        for (Map.Entry<Integer, Integer> e : AssetPathResolver.emotionIdMap.entrySet()) {
            String text = AssetPathResolver.emotionTextMap.get(e.getValue());
            assertNotNull(text);
            assertTrue(text.startsWith("[") && text.endsWith("]"));
            String name = text.substring(1, text.length() - 1).toUpperCase();
            assertEquals(AssetPathResolver.emotionResMap.get(e.getValue()), AssetPathResolver.emotionMap.get(name));
        }
    }

    @Test
    public void panelTellsWhichEmotionWasTapped() {
        Application app = RuntimeEnvironment.getApplication();
        EmotionPanelPager panel = new EmotionPanelPager(app);
        assertFalse(panel.isDataInited());
        final int[] tapped = {-1};
        panel.initData(AssetPathResolver.emotionIdMap);
        panel.setOnPagerItemClickListener(new EmotionPanelPager.OnPagerItemClickListener() {
            @Override
            public void onItemClick(int key) {
                tapped[0] = key;
            }

            @Override
            public void onDeleteClick() {
                tapped[0] = -2;
            }
        });
        assertTrue(panel.isDataInited());
        assertEquals(1, panel.getPageCount());
        ViewGroup page = (ViewGroup) panel.mViewPager.getAdapter().instantiateItem(panel.mViewPager, 0);
        page.getChildAt(2).performClick();
        assertEquals(2, tapped[0]);
        page.getChildAt(page.getChildCount() - 1).performClick();
        assertEquals(-2, tapped[0]);
    }
}
