package app.media.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

/** Opening the system image picker and reading the images it hands back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerIntentsTest {
    @Test
    public void thePhotoPickerOpensForTheRequestWithAtLeastOneImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PickerIntents.startPicker(activity, 0, 7, false, true, 0);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals(MediaStore.ACTION_PICK_IMAGES, started.intent.getAction());
        // No max: the picker then takes one image (a max of 1 would make it return cancelled).
        assertFalse(started.intent.hasExtra(MediaStore.EXTRA_PICK_IMAGES_MAX));
    }

    @Test
    public void pickedUrisComeBackOnceEachInOrder() {
        Uri a = Uri.parse("content://media/1");
        Uri b = Uri.parse("content://media/2");
        Intent data = new Intent();
        data.setData(a);
        ClipData clip = ClipData.newRawUri("", b);
        clip.addItem(new ClipData.Item(a));
        data.setClipData(clip);
        assertEquals(Arrays.asList(a, b), PickerIntents.getUris(data));
        List<String> paths = PickerIntents.extractPaths(data);
        assertEquals(2, paths.size());
        assertNull(paths.get(0));
        assertEquals(0, PickerIntents.getUris(null).size());
    }
}
