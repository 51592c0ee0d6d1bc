package tips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.homework.base.AppInitializer;

/** The teacher's spoken-answer evaluation, shown as a short tip: an icon, the comment and the score. */
public final class AssetPathResolver {
    private AssetPathResolver() {
    }

    public static void showTip(String comment, int score, int iconResId) {
        Context context = AppInitializer.getApplication();
        if (context == null || TextUtils.isEmpty(comment)) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(pad);
        layout.setBackground(background);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconResId);
        int size = (int) (24 * density);
        layout.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setPadding(pad / 2, 0, 0, 0);
        text.setText(comment + "  +" + score);
        layout.addView(text);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
