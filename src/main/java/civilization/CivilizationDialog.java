package civilization;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.R;

import load.ChatDanmuPlugin;

/** The classroom's civilization convention: the lesson's rules of conduct, closed with one button. */
public class CivilizationDialog {
    private FragmentActivity activity;
    private Dialog dialog;
    private ChatDanmuPlugin config;
    private String conventionText = "";

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.setContentView(R.layout.dradenor_civilization_dialog);
            dialog.findViewById(R.id.civilization_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        dialog.show();
        applyContent();
    }

    public void setConventionText(String text) {
        conventionText = text == null ? "" : text;
        applyContent();
    }

    public void setConfig(ChatDanmuPlugin config) {
        this.config = config;
        applyContent();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void applyContent() {
        if (dialog == null) {
            return;
        }
        ((TextView) dialog.findViewById(R.id.civilization_text)).setText(conventionText);
        if (config != null) {
            dialog.findViewById(R.id.civilization_root).setBackgroundColor(config.panelColor());
            int[] texts = {R.id.civilization_title, R.id.civilization_text, R.id.civilization_ok};
            for (int id : texts) {
                ((TextView) dialog.findViewById(id)).setTextColor(config.textColor());
            }
        }
    }
}
