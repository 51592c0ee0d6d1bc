package web;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.homework.livecommon.helper.LiveHelper;

import app.tabs.BaseView;

/** The debug panel's "web" tab: opens any address in the app's web page, as a link in the app would. */
public class WebPage extends BaseView {
    private EditText urlInput;

    public WebPage(Activity activity) {
        super(activity);
    }

    @Override
    public void createView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        urlInput = new EditText(activity);
        urlInput.setHint("https://");
        urlInput.setSingleLine(true);
        layout.addView(urlInput);
        Button open = new Button(activity);
        open.setText("打开");
        open.setOnClickListener(v -> open(urlInput.getText().toString().trim()));
        layout.addView(open);
        root = layout;
    }

    /** Opens the address; an empty one opens nothing. */
    public void open(String url) {
        if (!TextUtils.isEmpty(url)) {
            LiveHelper.openWebUrl(activity, url);
        }
    }

    @Override
    protected void release() {
        urlInput = null;
        root = null;
    }
}
