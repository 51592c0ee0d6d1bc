package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import callback.SlideCallback;

import com.baidu.homework.ViewTree;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import menu.ChooserItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SlideListDialogBuilderTest {

    @Test
    public void theSheetListsTheItemsAndReportsTheTappedPositionAndCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> tapped = new ArrayList<>();
        final int[] dismissed = {0};
        BottomDialogFactory factory = new BottomDialogFactory();
        BottomSheetDialog dialog = factory.createDefaultSlideBuilder(activity)
                .setCancelText("关闭")
                .setSlideCallback(new SlideCallback() {
                    @Override
                    public void onItemClick(View view, int position) {
                        tapped.add(position);
                    }

                    @Override
                    public void dismiss() {
                        dismissed[0]++;
                    }
                })
                .setItems(Arrays.asList(new ChooserItem(0, "拍照"), new ChooserItem(1, "相册")))
                .showDialog();

        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        ViewTree.withText(content, "相册").performClick();
        ViewTree.withText(content, "拍照").performClick();
        assertEquals(Arrays.asList(1, 0), tapped);
        ViewTree.withText(content, "关闭").performClick();
        assertEquals(1, dismissed[0]);
    }
}
