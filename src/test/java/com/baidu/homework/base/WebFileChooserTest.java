package com.baidu.homework.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.baidu.homework.ViewTree;
import com.baidu.homework.common.camera.SystemCameraActivity;
import com.baidu.homework.common.ui.widget.HybridWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The chooser for a page's file input: its options follow the accepted types, and each opens its picker. */
@RunWith(RobolectricTestRunner.class)
public class WebFileChooserTest {

    private static void press(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private ShadowActivity.IntentForResult choose(String[] acceptTypes, String option, String absent) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebFileChooser.showChooser(new HybridWebView(page), acceptTypes);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertNull(ViewTree.withText(root, absent));
        press(ViewTree.withText(root, option));
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(HybridWebView.REQUEST_CODE_OPENFILECHOOSER, started.requestCode);
        return started;
    }

    @Test
    public void imageInputOffersTheCameraAndOpensTheGallery() {
        ShadowActivity.IntentForResult started = choose(new String[]{"image/*"}, "选择照片", "选择文件");
        assertEquals(SystemCameraActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("the gallery mode", 2, started.intent.getIntExtra("mode", -1));
    }

    @Test
    public void documentInputOpensThePickerForItsTypes() {
        ShadowActivity.IntentForResult started = choose(new String[]{"application/pdf"}, "选择文件", "拍摄");
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.getAction());
        assertArrayEquals(new String[]{"application/pdf"}, started.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
    }
}
