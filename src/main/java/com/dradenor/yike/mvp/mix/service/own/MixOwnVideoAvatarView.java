package com.dradenor.yike.mvp.mix.service.own;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.homework.R;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

/**
 * The own place in a mix room; addNameView labels it as the own one.
 */
public class MixOwnVideoAvatarView extends HxLiveUserAvatarView {

    private TextView ownNameView;

    public MixOwnVideoAvatarView(Context context) {
        super(context);
        setMineAvatar(true);
    }

    /** Adds the "me" label at the top of the place (once). */
    public void addNameView() {
        if (ownNameView != null) {
            return;
        }
        ownNameView = new TextView(getContext());
        ownNameView.setText(R.string.dradenor_avatar_me);
        ownNameView.setTextColor(Color.WHITE);
        ownNameView.setTextSize(10);
        ownNameView.setBackgroundColor(Color.parseColor("#66000000"));
        addView(ownNameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }
}
