package com.baidu.homework.activity.live.main.card.commonBan;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.R;

/**
 * Fills one class card of the home page's card blocks (this term's classes, type 1; famous
 * teachers, type 3). The card data carries its course type and tag id only, so the card shows its
 * course type; the block logs the cards it shows.
 */
public class CommonBanControllerV4 {
    public static final int LAYOUT_ID = R.layout.live_common_ban_item_v4;

    public CommonBanControllerV4(Context context, int type, int fromPage, int showTopDownloadingView) {
    }

    /** The from and lastFrom names of the block the card sits in; the block logs with them. */
    public void setEventData(String from, String lastFrom) {
    }

    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    public void bindView(int position, int count, ViewHolder holder, CommonBanDataV4 item) {
        if (holder == null || item == null) {
            return;
        }
        holder.titleView.setText(item.courseType);
    }

    public static class ViewHolder {
        public final View itemView;
        public final TextView titleView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            this.titleView = itemView.findViewById(R.id.common_ban_v4_title);
        }
    }
}
