/*
 * Builds a collapsible filter form for log queries and turns it into FilterBean messages posted to
 * the queue found through the LogFilterService lookup. createView inflates the form, wires all
 * click handlers to this class and registers a StateManager listener that shows or hides field
 * groups by level; release clears that listener, so the two must be called as a pair. Query reads
 * every field into a FilterBean and posts it with code 8, reset clears the fields and posts an
 * empty bean with code 9, and both then hide the enclosing panel. The history button opens a popup
 * of past keywords whose tap fills the keyword field.
 */
package app.filter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.tabs.BaseView;

import com.baidu.homework.common.ui.util.ScreenUtil;
import com.work.debugplugin.util.StateManager;

import debugplugin.DebugPlugin;
import debug.plugin.DebugEventQueue;
import his.LogFilterService;
import holder.ValueHolder;
import service.ServiceManager;

import java.util.LinkedList;
import com.baidu.homework.R;

public class FilterView extends BaseView implements View.OnClickListener {
    private LinearLayout bodyLayout;
    private Button collapseButton;
    private Button queryButton;
    private Button resetButton;
    private LinearLayout signLayout;
    private LinearLayout tagLayout;
    private EditText signEdit;
    private RadioGroup tagGroup;
    private AutoCompleteTextView keyWordsEdit;
    private LinearLayout customLayout;
    private EditText customTagEdit;
    private CheckBox isWordsCheck;
    private View headerView;
    private LinearLayout radioLayout;
    private LinearLayout advancedLayout;
    private LinearLayout signFieldLayout;
    private LinearLayout extraLayout;
    private LinearLayout typeLayout;
    private LinearLayout keyWordsLayout;
    private LinearLayout wordsLayout;
    private ImageView historyButton;
    /**
     * Replaced by each history tap; kept as a field so the row-click listener can dismiss the
     * popup it belongs to.
     */
    private PopupWindow historyPopup;


    public FilterView(Activity activity) {
        super(activity);
    }

    @Override
    public void release() {

        // Undoes the listener set in createView so the state source stops calling into this view.
        StateManager.getInstance().setListener(null);
    }

    @Override
    public void createView() {
        root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_filter, null);
        headerView = root.findViewById(R.id.filter_title);
        tagGroup = root.findViewById(R.id.filter_type_group);
        signEdit = root.findViewById(R.id.filter_sign_edit);
        keyWordsEdit = root.findViewById(R.id.filter_keyword_edit);
        historyButton = root.findViewById(R.id.filter_keyword_history);
        customTagEdit = root.findViewById(R.id.filter_tag_edit);
        isWordsCheck = root.findViewById(R.id.filter_words_check);
        bodyLayout = root.findViewById(R.id.filter_content_layout);
        customLayout = root.findViewById(R.id.filter_type_layout);
        advancedLayout = root.findViewById(R.id.filter_advance_layout);
        radioLayout = root.findViewById(R.id.filter_radio_layout);
        signFieldLayout = root.findViewById(R.id.filter_sign_field_layout);
        extraLayout = root.findViewById(R.id.filter_extra_layout);
        typeLayout = root.findViewById(R.id.filter_tags_layout);
        signLayout = root.findViewById(R.id.filter_sign_layout);
        tagLayout = root.findViewById(R.id.filter_type_field_layout);
        keyWordsLayout = root.findViewById(R.id.filter_keyword_field_layout);
        wordsLayout = root.findViewById(R.id.filter_words_layout);
        queryButton = root.findViewById(R.id.filter_query_button);
        resetButton = root.findViewById(R.id.filter_reset_button);
        collapseButton = root.findViewById(R.id.filter_collapse_button);

        // The content area starts hidden.
        bodyLayout.setVisibility(View.GONE);
        headerView.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        collapseButton.setOnClickListener(this);
        // Level changes decide which field groups are visible. Most cases first hide all seven
        // groups through setAdvancedVisible(false) and then show a subset; level 1 shows all and
        // then hides four. For example, level 40 leaves sign, tag, sign-field and keyword groups
        // visible while extra, type and words stay hidden, and an unlisted level shows only the
        // sign and tag groups.
        StateManager.getInstance().setListener(new StateManager.OnStateChangeListener() {
            @Override
            public void change(int level) {
                switch (level) {
                    case 1:
                        setAdvancedVisible(true);
                        signFieldLayout.setVisibility(View.GONE);
                        keyWordsLayout.setVisibility(View.GONE);
                        extraLayout.setVisibility(View.GONE);
                        wordsLayout.setVisibility(View.GONE);
                        break;

                    case 20:
                    case 25:
                        setAdvancedVisible(false);
                        signLayout.setVisibility(View.VISIBLE);
                        tagLayout.setVisibility(View.VISIBLE);
                        extraLayout.setVisibility(View.VISIBLE);
                        wordsLayout.setVisibility(View.VISIBLE);
                        break;

                    case 40:
                    case 41:
                    case 42:
                        setAdvancedVisible(false);
                        signLayout.setVisibility(View.VISIBLE);
                        tagLayout.setVisibility(View.VISIBLE);
                        signFieldLayout.setVisibility(View.VISIBLE);
                        keyWordsLayout.setVisibility(View.VISIBLE);
                        break;

                    default:
                        setAdvancedVisible(false);
                        signLayout.setVisibility(View.VISIBLE);
                        tagLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // The same keyword history feeds the autocomplete suggestions, with the dropdown height
        // capped at ScreenUtil.dp2px(180).
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(signFieldLayout.getContext(), R.layout.b_text_item,
                DebugPlugin.getInstance().getDebugCallback().getKeywordHistory());
        keyWordsEdit.setAdapter(adapter);
        keyWordsEdit.setDropDownHeight(ScreenUtil.dp2px(180));
    }

    @Override
    public void onClick(View v) {
        // Header and collapse button toggle the parent container, not root itself; nothing happens
        // while root is not attached to a parent.
        if (v.getId() == R.id.filter_title || v.getId() == R.id.filter_collapse_button) {
            ViewParent viewParent = this.root.getParent();
            if (viewParent != null) {
                View view = (ViewGroup) viewParent;
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        } else if (v.getId() == R.id.filter_query_button) {
            Editable signEditText = signEdit.getText();
            String signString = signEditText.toString().trim();
            // sign stays -1 when the field is empty or holds non-digits. isDigitsOnly rejects '-',
            // so "-3" gives -1 and "12" gives 12. A digits-only string outside the int range also
            // gives -1.
            int sign = -1;
            if (!TextUtils.isEmpty(signString) && TextUtils.isDigitsOnly(signString)) {
                try {
                    sign = Integer.parseInt(signString);
                } catch (NumberFormatException e) {
                    sign = -1;
                }
            }
            // With no radio checked the group reports -1, which radioToTag maps to 1.
            int type = radioToTag(tagGroup.getCheckedRadioButtonId());
            String keyWordString = keyWordsEdit.getText().toString().trim();
            String customString = customTagEdit.getText().toString().trim();
            boolean isWord = isWordsCheck.isChecked();

            FilterBean filterBean = new FilterBean(sign, type, customString, keyWordString, isWord);
            // Without a registered queue nothing is posted, yet the toast and panel hiding still
            // run.
            DebugEventQueue queue = ServiceManager.getInstance().getService(LogFilterService.class);
            if (queue != null) {
                // message code 8: run the query with this filter
                queue.post(new ValueHolder<>(filterBean, 8));
            }
            Toast.makeText(activity, "开始查询", Toast.LENGTH_SHORT).show();
            hideParentPanel();
        } else if (v.getId() == R.id.filter_reset_button) {
            tagGroup.clearCheck();
            customTagEdit.setText("");
            keyWordsEdit.setText("");
            signEdit.setText("");
            customTagEdit.setText("");

            // The reset is posted as a fresh empty FilterBean, so the receiver gets sign -1, tag 1
            // and empty strings.
            DebugEventQueue queue = ServiceManager.getInstance().getService(LogFilterService.class);
            if (queue != null) {
                // message code 9: reset to an empty filter
                queue.post(new ValueHolder<>(new FilterBean(), 9));
            }
            Toast.makeText(activity, "取消筛选", Toast.LENGTH_SHORT).show();
            hideParentPanel();
        } else if (v.getId() == R.id.filter_keyword_history) {
            showHistoryPopup(activity);
        }
    }

    private void showHistoryPopup(Activity activity) {
        // A null or empty history opens no popup and leaves the button enabled.
        LinkedList list = DebugPlugin.getInstance().getDebugCallback().getKeywordHistory();

        if (list == null || list.size() == 0) {
            return;
        }

        // The popup view is inflated without a parent and measured before being shown.
        View view = LayoutInflater.from(activity).inflate(R.layout.b_popup_filter, null);
        //测量view，为了后续使用当前view的宽高
        view.measure(View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST);

        ListView listView = (ListView) view.findViewById(R.id.filter_popup_list);

        // A new popup is built on every tap and replaces the previous reference in historyPopup.
        historyPopup = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        FilterAdapter adapter = new FilterAdapter(activity, list);

        // Dismisses the popup and writes the trimmed row text into the keyword field, replacing
        // what was typed.
        adapter.setItemClickListener(new FilterAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                historyPopup.dismiss();
                String text = ((TextView) view).getText().toString().trim();
                keyWordsEdit.setText("" + text);
            }
        });

        listView.setAdapter(adapter);
        listView.measure(View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST);
        historyPopup.setOutsideTouchable(true);

        historyPopup.setBackgroundDrawable(new BitmapDrawable());

        // The button is re-enabled 100 ms after dismissal, so it cannot open another popup until
        // then.
        historyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                historyButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        historyButton.setEnabled(true);
                    }
                }, 100);
            }
        });
        int[] location = new int[2];
        historyButton.getLocationOnScreen(location);

        historyButton.measure(View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST);

        // Horizontal position is the button's screen x plus half its width minus
        // ScreenUtil.dp2px(44); a button at x 300 with width 40 gives 320 minus that offset.
        // Vertical position is the button's screen y plus ScreenUtil.dp2px(15).
        int mPopupX = location[0] + historyButton.getWidth() / 2 - ScreenUtil.dp2px(44);
        int mPopupY = location[1] + ScreenUtil.dp2px(15);
        // Disabled while the popup is open; the dismiss listener turns it back on.
        historyButton.setEnabled(false);

        historyPopup.showAtLocation(historyButton, Gravity.NO_GRAVITY, mPopupX, mPopupY);
    }

    /**
     * Sets all seven field groups to one visibility together; the level listener then adjusts
     * single groups on top of this baseline.
     */
    private void setAdvancedVisible(boolean isVisible) {
        if (!isVisible) {
            signFieldLayout.setVisibility(View.GONE);
            signLayout.setVisibility(View.GONE);

            extraLayout.setVisibility(View.GONE);
            typeLayout.setVisibility(View.GONE);
            wordsLayout.setVisibility(View.GONE);
            keyWordsLayout.setVisibility(View.GONE);
            tagLayout.setVisibility(View.GONE);
        } else {
            signFieldLayout.setVisibility(View.VISIBLE);
            signLayout.setVisibility(View.VISIBLE);
            extraLayout.setVisibility(View.VISIBLE);
            typeLayout.setVisibility(View.VISIBLE);
            wordsLayout.setVisibility(View.VISIBLE);
            keyWordsLayout.setVisibility(View.VISIBLE);
            tagLayout.setVisibility(View.VISIBLE);
        }
    }

    private int radioToTag(int radioId) {
        if (radioId == R.id.filter_radio_default) {
            return 1;
        } else if (radioId == R.id.filter_radio_class) {
            return 2;
        } else if (radioId == R.id.filter_radio_method) {
            return 3;
        } else if (radioId == R.id.filter_radio_line) {
            return 5;
        } else if (radioId == R.id.filter_radio_message) {
            return 4;
        }
        return 1;
    }

    /**
     * 影藏菜单
     */
    private void hideParentPanel() {
        // Unlike the header toggle, this only hides the parent and never shows it again; an
        // already hidden or missing parent is left alone.
        ViewParent parent = root.getParent();
        if (parent != null) {
            View panel = (ViewGroup) parent;
            if (panel.getVisibility() == View.VISIBLE) {
                panel.setVisibility(View.GONE);
            }
        }
    }

}
