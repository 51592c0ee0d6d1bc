package bubble;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.GoodsGetskucate;

/** Shows the grade tip bubble under the home page's grade button. */
public class BubbleHelper {
    private final Activity activity;
    private PopupWindow popup;

    public BubbleHelper(Activity activity) {
        this.activity = activity;
    }

    /** True when the server asks for a bubble with text and the screen can show one. */
    public boolean canShow(GoodsGetskucate.BubbleInfo info) {
        return info != null && info.isNeedBubble && !TextUtils.isEmpty(info.bubbleContent)
                && activity != null && !activity.isFinishing();
    }

    public void show(View anchor, String content) {
        if (anchor == null || TextUtils.isEmpty(content) || activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        TextView text = new TextView(activity);
        text.setText(content);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0xE6333333);
        text.setPadding(24, 12, 24, 12);
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }
}
