package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserCenterAdapterTest {

    @Test
    public void rowsShowTitlesTipsAndDotsBetweenSectionDividers() {
        ArrayList<UserCenterItem> items = new ArrayList<>();
        items.add(UserCenterItem.createDivider());
        UserCenterItem coupon = UserCenterItem.create(7, "优惠券");
        coupon.tipText = "3张可用";
        coupon.hasUnread = true;
        items.add(coupon);
        items.add(UserCenterItem.create(8, "设置"));

        UserCenterAdapter adapter = new UserCenterAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(items);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        assertEquals(3, adapter.getCount());
        assertEquals(UserCenterItem.TYPE_DIVIDER, adapter.getItemViewType(0));
        assertFalse(adapter.isEnabled(0));
        assertEquals(7, adapter.getMenuItem(1).itemId);

        View row = adapter.getView(1, null, parent);
        assertEquals("优惠券", ((TextView) row.findViewById(R.id.user_center_item_title)).getText().toString());
        assertEquals("3张可用", ((TextView) row.findViewById(R.id.user_center_item_tip)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.user_center_item_dot).getVisibility());
        View plain = adapter.getView(2, null, parent);
        assertEquals(View.GONE, plain.findViewById(R.id.user_center_item_dot).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.user_center_item_tip).getVisibility());
    }
}
