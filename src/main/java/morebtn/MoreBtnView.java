package morebtn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.R;
import com.baidu.homework.common.net.model.v1.Courselessoncontent;

import java.util.List;

import load.ChatDanmuPlugin;

/**
 * The classroom's more panel, laid over the right side of the screen: course recommend,
 * civilization convention, eye protection and the video's clarities. Taps on the panel's buttons go
 * to the more listener; a tap on a clarity goes to the clarity listener with the clarity's index as
 * the view's tag (R.id.more_clarity_index).
 */
public class MoreBtnView {
    /** The panel's look; null until a product type sets it. */
    public ChatDanmuPlugin config;

    private final View.OnClickListener moreListener;
    private final View.OnClickListener clarityListener;
    private View panel;
    private LinearLayout clarityList;
    private int checkedClarity = -1;

    public MoreBtnView(View.OnClickListener moreListener, View.OnClickListener clarityListener) {
        this.moreListener = moreListener;
        this.clarityListener = clarityListener;
    }

    public void show(FragmentActivity activity) {
        if (panel == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            panel = LayoutInflater.from(activity).inflate(R.layout.dradenor_more_btn_panel, content, false);
            int[] buttons = {R.id.more_btn_close, R.id.more_btn_recommend, R.id.more_btn_civilization, R.id.more_btn_eye_protect};
            for (int id : buttons) {
                panel.findViewById(id).setOnClickListener(moreListener);
            }
            clarityList = panel.findViewById(R.id.more_btn_clarity_list);
            content.addView(panel);
        }
        panel.setVisibility(View.VISIBLE);
        applyConfig();
    }

    public void setMoreConfig(ChatDanmuPlugin config) {
        this.config = config;
        applyConfig();
    }

    public void setRecommendVisible(boolean visible) {
        if (panel != null) {
            panel.findViewById(R.id.more_btn_recommend).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** One button a clarity, the checked one marked. */
    public void showClarity(List<Courselessoncontent.ClarityCdnListItem> clarities, Context context, int checkedIndex) {
        if (clarityList == null) {
            return;
        }
        clarityList.removeAllViews();
        int count = clarities == null ? 0 : clarities.size();
        for (int i = 0; i < count; i++) {
            TextView item = new TextView(context);
            item.setText(clarities.get(i).clarity);
            item.setPadding(16, 8, 16, 8);
            item.setTag(R.id.more_clarity_index, i);
            item.setOnClickListener(clarityListener);
            clarityList.addView(item);
        }
        panel.findViewById(R.id.more_btn_clarity_title).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        setClarity(checkedIndex);
    }

    public void setClarity(int index) {
        checkedClarity = index;
        applyConfig();
    }

    /** The eye protection was on before this tap (and is now turned off), or off (and now on). */
    public void setEyeProtectState(boolean wasOn, Context context) {
        updateEyeProtect(!wasOn, context);
    }

    public void updateEyeProtect(boolean on, Context context) {
        if (panel != null) {
            TextView eye = panel.findViewById(R.id.more_btn_eye_protect);
            eye.setText(on ? R.string.dradenor_more_eye_protect_on : R.string.dradenor_more_eye_protect_off);
            eye.setSelected(on);
        }
    }

    /** Takes the panel off the screen. */
    public void release() {
        if (panel != null && panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        panel = null;
        clarityList = null;
    }

    private void applyConfig() {
        if (panel == null || config == null) {
            return;
        }
        panel.setBackgroundColor(config.panelColor());
        int[] texts = {R.id.more_btn_close, R.id.more_btn_recommend, R.id.more_btn_civilization, R.id.more_btn_eye_protect,
                R.id.more_btn_clarity_title};
        for (int id : texts) {
            ((TextView) panel.findViewById(id)).setTextColor(config.textColor());
        }
        if (clarityList != null) {
            for (int i = 0; i < clarityList.getChildCount(); i++) {
                ((TextView) clarityList.getChildAt(i)).setTextColor(i == checkedClarity ? config.checkedColor() : config.textColor());
            }
        }
    }
}
