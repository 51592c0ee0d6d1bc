package com.baidu.homework.activity.live.main.card.commonClass;

import android.view.View;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.base.HolderAdapter;

/** The views of one course card row. */
public class CommonClassHolder implements HolderAdapter.ViewHolder {
    public final View itemView;
    public final TextView nameView;
    public final TextView timeView;

    public CommonClassHolder(View itemView) {
        this.itemView = itemView;
        this.nameView = itemView.findViewById(R.id.common_class_name);
        this.timeView = itemView.findViewById(R.id.common_class_time);
    }
}
