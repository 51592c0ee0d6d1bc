package com.baidu.homework.activity.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.homework.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The icon of one home tab. It holds the icons of all tabs in tab order (choose course, study,
 * me) and shows the one of its position; a chosen tab's icon is shown selected, with a short
 * bounce when the choice is animated. While the course list is scrolled away from its top the
 * first tab shows the "back to top" icon instead.
 */
public class LottieRelativeLayout extends RelativeLayout {
    private final List<Integer> icons = new ArrayList<>(Arrays.asList(
            R.drawable.index_tab_choose, R.drawable.index_tab_study, R.drawable.index_tab_me));
    private final ImageView iconView;
    private int position;

    public LottieRelativeLayout(Context context) {
        this(context, null);
    }

    public LottieRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        iconView.setDuplicateParentStateEnabled(true);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(iconView, lp);
    }

    /** Drops the icon at index, when its tab is not shown. */
    public void removeResourceAt(int index) {
        if (index >= 0 && index < icons.size()) {
            icons.remove(index);
        }
    }

    public void setPosition(int position, boolean isPad) {
        this.position = position;
        showIcon(position < icons.size() ? icons.get(position) : 0);
    }

    public void showTabAnim(boolean animate, int index) {
        if (!animate) {
            return;
        }
        ScaleAnimation bounce = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        bounce.setDuration(200);
        iconView.startAnimation(bounce);
    }

    /** topAlpha 0: the list left its top, so the icon offers going back up. */
    public void setIconSlideToTop(int topAlpha) {
        if (topAlpha == 0) {
            showIcon(R.drawable.index_tab_top);
        } else {
            setPosition(position, false);
        }
    }

    /** topAlpha 2 keeps "back to top"; any other value restores the tab's own icon. */
    public void restoreIconSlideStatus(int topAlpha) {
        if (topAlpha == 2) {
            showIcon(R.drawable.index_tab_top);
        } else {
            setPosition(position, false);
        }
    }

    private void showIcon(int resId) {
        if (resId != 0) {
            iconView.setImageResource(resId);
        }
    }
}
