package com.baidu.homework.activity.live.main.card.commonClass;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.homework.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.common.PageJumpService;

/**
 * Fills a course (SKU) row of the home course list: name and price; a tap opens the list's
 * detail page for that SKU.
 */
public class CommonClassControllerV4 {
    public static final int LAYOUT_ID = R.layout.live_common_class_item_v4;

    /** The list's current filter (the page index it was loaded for). */
    public int mFilter;

    private final Context context;
    private String detailUrl = "";
    private boolean isSpuList;

    public CommonClassControllerV4(Context context, String eventId, String prefix, String pageName, int type, int subType,
                                   boolean isLiveTab, int discountLimit) {
        this.context = context;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl == null ? "" : detailUrl;
    }

    /** In an SPU list a row stands for several SKUs, so it shows no single price. */
    public void setIsSpuList(boolean isSpuList) {
        this.isSpuList = isSpuList;
    }

    public CommonClassHolderv4 createViewHolder(View view) {
        return new CommonClassHolderv4(view);
    }

    public void bindView(int position, int count, CommonClassHolderv4 holder, final CommonClassDataV4 item) {
        if (holder == null || item == null) {
            return;
        }
        if (holder.nameView != null) {
            holder.nameView.setText(item.skuName);
        }
        if (holder.priceView != null) {
            holder.priceView.setText(item.price);
            holder.priceView.setVisibility(isSpuList ? View.GONE : View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(item);
            }
        });
    }

    private void openDetail(CommonClassDataV4 item) {
        if (TextUtils.isEmpty(detailUrl)) {
            return;
        }
        String url = detailUrl + (detailUrl.contains("?") ? "&" : "?") + "skuId=" + item.skuId;
        PageJumpService service = ServiceProvider.get(PageJumpService.class);
        Intent intent = service == null ? null : service.createWebIntent(context, url);
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
