package com.dradenor.yike.mvp.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.dradenor.yike.mvp.data.UserStatusManager;

/**
 * One person's place in the classroom: the user it shows and its current state (a value of the
 * subclass's state enum).
 */
public class BaseAvatarView extends FrameLayout {

    public UserStatusManager.UserItem userItem;
    public long uid;
    public String streamId = "";
    /** The state shown now; null until the first changeStatus. */
    public Object currentType;
    protected Context mContext;

    public BaseAvatarView(Context context) {
        this(context, null);
    }

    public BaseAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        final int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, configRadiusDp(),
                getResources().getDisplayMetrics());
        if (radius > 0) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            setClipToOutline(true);
        }
        initLayout();
    }

    /** Builds the place's own views; runs once, at the end of construction. */
    public void initLayout() {
    }

    /** Whether the place shows its person now. */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /** Frees what the place holds; the base place holds nothing. */
    public void release() {
    }

    /** Corner radius of the place, in dp; 0 keeps square corners. */
    public int configRadiusDp() {
        return 0;
    }

    public void setData(UserStatusManager.UserItem item) {
        userItem = item;
        if (item != null) {
            uid = item.uid;
            streamId = item.streamId == null ? "" : item.streamId;
        }
    }

    /** Empties the place. */
    public void clearData() {
        userItem = null;
        uid = 0;
        streamId = "";
    }

    public void changeStatus(Object type) {
        currentType = type;
        onStatusChanged(type);
    }

    public Object getStudenStatus() {
        return currentType;
    }

    /** Shows the user's name and label; the base place has nothing to show them on. */
    public void showTitle(UserStatusManager.UserItem item, String labelUrl) {
    }

    /** Redraws for a new state. */
    protected void onStatusChanged(Object type) {
    }
}
