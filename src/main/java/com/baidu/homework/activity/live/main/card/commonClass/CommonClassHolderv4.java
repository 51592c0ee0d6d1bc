package com.baidu.homework.activity.live.main.card.commonClass;

import android.view.View;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.base.HolderAdapter;

/** The views of one course (SKU) row of the course lists. */
public class CommonClassHolderv4 implements HolderAdapter.ViewHolder {
    public final View itemView;
    public final TextView nameView;
    public final TextView priceView;

    public CommonClassHolderv4(View itemView) {
        this.itemView = itemView;
        this.nameView = itemView.findViewById(R.id.common_class_v4_name);
        this.priceView = itemView.findViewById(R.id.common_class_v4_price);
    }
}
