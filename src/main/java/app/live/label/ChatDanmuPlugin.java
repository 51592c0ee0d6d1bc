package app.live.label;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.baidu.homework.R;

/**
 * The bottom panel of a custom lesson mark: the user types a title for the marked moment and
 * saves it, which uploads the mark through the attached SelviFenLabelHelper.
 */
public class ChatDanmuPlugin extends PopupWindow {
    private SelviFenLabelHelper helper;
    private SelviFenLabelHelper.LabelController controller;
    private final EditText titleInput;

    public ChatDanmuPlugin(Activity activity) {
        super(activity);
        View content = LayoutInflater.from(activity).inflate(R.layout.live_label_panel, null);
        titleInput = content.findViewById(R.id.live_label_panel_input);
        content.findViewById(R.id.live_label_panel_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        content.findViewById(R.id.live_label_panel_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void attach(SelviFenLabelHelper helper) {
        this.helper = helper;
    }

    public void setController(SelviFenLabelHelper.LabelController controller) {
        this.controller = controller;
    }

    /** Uploads the mark under the typed title; an empty title keeps the panel open. */
    void save() {
        String title = titleInput.getText().toString().trim();
        if (TextUtils.isEmpty(title) || helper == null) {
            return;
        }
        helper.setCustomTitle(title);
        helper.uploadLabel();
        titleInput.setText("");
        dismiss();
    }
}
