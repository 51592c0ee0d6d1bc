/*
 * Builds a bottom panel from a layout, attaches it to the activity's root content view, and tints
 * its quality button to match playback state. prepare or show inflates the panel and stores the
 * content view and child views in fields. applyEnabledState, applyDisabledState and
 * addDefinitionItem then work on those fields, so they must run after inflation. dismiss detaches
 * the panel and clears the panel and content-view references, which makes the next show inflate
 * anew. The constructor's listener receives clicks from both the quality button and the close
 * view.
 */
package com.syronix.airclass.live.playback.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import playback.data.PlaybackArgs;
import app.stat.StatKeys;
import com.syronix.airclass.live.R;

public class DefinitionPanel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Root of the inflated panel. It is null before inflation and after dismiss, and show uses
     * that null to decide whether to inflate.
     */
    protected View panelView;
    private ViewGroup listContainer;
    private TextView titleView;
    private View definitionButton;
    private View closeView;
    /**
     * The activity's android.R.id.content view that show adds the panel to. dismiss clears it
     * together with panelView.
     */
    private ViewGroup contentView;
    private View.OnClickListener listener;
    private PlaybackArgs args;

    public DefinitionPanel(PlaybackArgs args, View.OnClickListener listener) {
        this.args = args;
        this.listener = listener;
    }

    private void inflatePanel(LiveBaseActivity activity) {
        // When PatchProxy reports the call as supported, the method returns without running the
        // body below; the same guard opens most methods here.
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 18818, new Class[]{LiveBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        contentView = activity.findViewById(android.R.id.content);
        // The layout is inflated with a null parent, so the panel stays detached until show adds
        // it to contentView.
        panelView = LayoutInflater.from(activity).inflate(R.layout.playback_share_panel, null);
        listContainer = panelView.findViewById(R.id.shadow);
        titleView = panelView.findViewById(R.id.ll_bottom);
        definitionButton = panelView.findViewById(R.id.rl_share_wechat);
        closeView = panelView.findViewById(R.id.ic_share_panel_close);
        // Both views share the constructor's listener, so that listener has to tell them apart by
        // the clicked view.
        definitionButton.setOnClickListener(listener);
        closeView.setOnClickListener(listener);
    }

    public void applyEnabledState(boolean isHdEnabled, LiveBaseActivity activity) {
        if (PatchProxy.proxy(new Object[]{new Byte(isHdEnabled ? (byte) 1 : (byte) 0), activity}, this, changeQuickRedirect, false, 18823, new Class[]{boolean.class, LiveBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        // definitionButton is cast to TextView in both branches, so prepare or show must have
        // inflated the panel first; before that the field is null.
        if (isHdEnabled) {
            Drawable drawable;
            // teachingType 1 picks the red icon with color C4; any other value picks the default
            // icon with color C2.
            if (args.teachingType == 1) {
                // 画质 点亮
                drawable = activity.getResources().getDrawable(R.drawable.playback_definition_open_icon_red);
                ((TextView) definitionButton).setTextColor(activity.getResources().getColor(R.color.C4));
            } else {
                // 画质 点亮
                drawable = activity.getResources().getDrawable(R.drawable.playback_definition_open_icon);
                ((TextView) definitionButton).setTextColor(activity.getResources().getColor(R.color.C2));
            }
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size first; with empty bounds the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((TextView) definitionButton).setCompoundDrawables(null, drawable, null, null);
        } else {
            // 画质 置灰
            Drawable drawable = activity.getResources().getDrawable(R.drawable.playback_definition_ban_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((TextView) definitionButton).setCompoundDrawables(null, drawable, null, null);
            // 置灰
            ((TextView) definitionButton).setTextColor(Color.parseColor("#cccccc"));
        }
    }

    public void applyDisabledState(boolean isHdDisable, FragmentActivity activity) {
        if (PatchProxy.proxy(new Object[]{new Byte(isHdDisable ? (byte) 1 : (byte) 0), activity}, this, changeQuickRedirect, false, 18824, new Class[]{boolean.class, FragmentActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The flag has the opposite sense from applyEnabledState: true grays the icon, and false
        // lights it using the same teachingType choice. The gray branch here sets only the icon
        // and leaves the text color unchanged.
        if (isHdDisable) {
            // 画质 置灰
            Drawable drawable = activity.getResources().getDrawable(R.drawable.playback_definition_ban_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((TextView) definitionButton).setCompoundDrawables(null, drawable, null, null);
        } else {
            Drawable drawable;
            if (args.teachingType == 1) {
                // 画质 点亮
                drawable = activity.getResources().getDrawable(R.drawable.playback_definition_open_icon_red);
                ((TextView) definitionButton).setTextColor(activity.getResources().getColor(R.color.C4));
            } else {
                // 画质 点亮
                drawable = activity.getResources().getDrawable(R.drawable.playback_definition_open_icon);
                ((TextView) definitionButton).setTextColor(activity.getResources().getColor(R.color.C2));
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((TextView) definitionButton).setCompoundDrawables(null, drawable, null, null);
        }
    }

    /** 添加清晰度选项 */
    public void addDefinitionItem(LiveBaseActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 18821, new Class[]{LiveBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        List<View> rowsLayout = new ArrayList<>();
        TextView textView = new TextView(activity);
        textView.setTextSize(12.0F);
        textView.setText("高清");
        textView.setTextColor(0xffcccccc);
        // The item carries the value 0 under the tag_share_type key.
        textView.setTag(R.id.tag_share_type, 0);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18825, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A tap only reports the definitionClick event with definition set to 2; nothing
                // else happens in this handler.
                PlaybackLog.report(StatKeys.definitionClick, args, "definition", "2");
            }
        });
        // This overrides the gray color set above: teachingType 1 gives C4, and any other value
        // gives C2.
        if (args.teachingType == 1) {
            textView.setTextColor(activity.getResources().getColor(R.color.C4));
        } else {
            textView.setTextColor(activity.getResources().getColor(R.color.C2));
        }
        textView.setIncludeFontPadding(false);
        rowsLayout.add(textView);
        //把清晰度选项加到一个线性布局中
        ViewGroup data_rows = new LinearLayout(activity);
        LinearLayout.LayoutParams params_data_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Each call adds a new full-size row to listContainer, so calling it twice shows two
        // items.
        listContainer.addView(data_rows, params_data_row);

        LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_text.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        params_text.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        // The left margin of 26dp is converted to pixels for the current screen density.
        params_text.setMargins(ScreenUtils.dp2px(26.0F), 0, 0, 0);

        data_rows.addView(textView, params_text);
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18820, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The null checks let dismiss run before any show, or twice in a row; after the first call
        // both fields are null and nothing is removed.
        if (contentView != null && panelView != null) {
            contentView.removeView(panelView);
        }
        contentView = null;
        panelView = null;
    }

    /** Makes a fresh panel ready (dropping a shown one), so that its state can be set before show. */
    public void prepare(LiveBaseActivity activity) {
        // This method has no PatchProxy guard. dismiss removes any attached panel before
        // inflatePanel replaces panelView and contentView, so the new panel starts out detached.
        dismiss();
        inflatePanel(activity);
    }

    public void show(LiveBaseActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 18819, new Class[]{LiveBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Call dismiss() before showing again, because the previously shown panel is not removed
        // here. A panel made ready by prepare is shown as it is.
        if (panelView == null) {
            inflatePanel(activity);
        }
        // The view is first removed from any current parent, because addView throws
        // IllegalStateException for a child that already has a parent.
        if (panelView.getParent() != null) {
            ((ViewGroup) panelView.getParent()).removeView(panelView);
        }
        // The panel goes into the content view found at inflation time, not one looked up from the
        // activity passed to this call.
        contentView.addView(panelView);
    }
}
