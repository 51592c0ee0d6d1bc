/*
 * Fills two LinearLayout containers on a home page with course cards built from one
 * Indexoperatedata response, each section under its own title TextView. Both render methods clear
 * their container first. They hide the title and the container when the block title is empty or
 * the converted card list is empty. Otherwise they inflate, bind and add one CommonBanControllerV4
 * layout per card in list order and join the card tagIds for StatLogger events. The ban-course
 * section shows at most five cards plus a see-more button whose click appends the rest, while the
 * special section shows every card. The moreView field links the fifth card's bottom space to that
 * later click.
 */
package dravivex;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.stat.StatLogger;
import com.baidu.homework.R;
import com.baidu.homework.activity.live.main.card.commonBan.CommonBanControllerV4;
import com.baidu.homework.activity.live.main.card.commonBan.CommonBanDataV4;
import com.baidu.homework.common.net.model.v1.Indexoperatedata;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.baidu.homework.common.utils.TextUtil;

import java.util.List;

/**
 * 卡牌区块渲染器
 */
public class CardBlockRenderer {
    /**
     * Bottom space view of the fifth ban-course card; it is hidden at render time and shown again
     * by the see-more click, and each render with more than five cards overwrites it.
     */
    private View moreView;

    public CardBlockRenderer() {
    }

    /**
     * Clears and rebuilds the ban-course section; operateData.banCourseCardBlock must be non-null
     * because its title is read first, and with more than five cards specialCardBlock and
     * advertisementBlock are read too.
     */
    public void renderCommonBanCards(final Context context, TextView whatSchoolPopTv2, final LinearLayout cardListContainer,
                                      Indexoperatedata operateData, final int fromPage, final int showTopDownloadingView) {
        // 移除所有子视图
        cardListContainer.removeAllViews();
        
        // An empty or null title hides the whole section before any conversion is done.
        if (TextUtils.isEmpty(operateData.banCourseCardBlock.blockTitle)) {
            whatSchoolPopTv2.setVisibility(View.GONE);
            cardListContainer.setVisibility(View.GONE);
            return;
        }
        List<CommonBanDataV4> cardList = CommonBanDataV4.convertListFromIndexV4(operateData);
        // A title with no convertible cards also hides the section, so the title is never shown
        // alone.
        if (cardList.isEmpty()) {
            whatSchoolPopTv2.setVisibility(View.GONE);
            cardListContainer.setVisibility(View.GONE);
            return;
        }
        whatSchoolPopTv2.setText(operateData.banCourseCardBlock.blockTitle);
        whatSchoolPopTv2.setVisibility(View.VISIBLE);
        cardListContainer.setVisibility(View.VISIBLE);
        /*
        tagId以逗号拼接，用于打点
         */
        StringBuilder tagIdList =new StringBuilder();
        // Five or fewer cards are all shown at once, and tagIds are joined in display order; tags
        // 7, 9 and 12 give "7,9,12".
        if(cardList.size()<=5) {
            for (int a = 0; a < cardList.size(); ++a) {
                // Constructor argument 1 and the bankecard event prefixes set these controllers
                // apart from the special section's, which pass 3 and other prefixes.
                CommonBanControllerV4 controller = new CommonBanControllerV4(context, 1, fromPage, showTopDownloadingView);
                controller.setEventData("ori_sy_bankecard_sell_", "in_sy_bankecard_sell_");
                View rootView = View.inflate(context, CommonBanControllerV4.LAYOUT_ID, null);
                // bindView receives the real index and the full list size rather than the number
                // shown, so with eight cards each of the first five is bound with size 8.
                controller.bindView(a, cardList.size(), controller.createViewHolder(rootView), cardList.get(a));
                cardListContainer.addView(rootView);
                if (a != 0) {
                    tagIdList.append(",");
                }
                tagIdList.append(cardList.get(a).tagId);
            }
        }else {
            // 超过5个时先展示前5个，其余点击查看更多后展示
            for (int i = 0; i < 5; ++i) {
                CommonBanControllerV4 controller = new CommonBanControllerV4(context, 1, fromPage, showTopDownloadingView);
                controller.setEventData("ori_sy_bankecard_sell_", "in_sy_bankecard_sell_");
                View rootView = View.inflate(context, CommonBanControllerV4.LAYOUT_ID, null);
                // The fifth card's bottom space is hidden while the see-more button sits under it,
                // and is kept in moreView so the click can show it again.
                if (i == 4) {
                    moreView = rootView.findViewById(R.id.common_card_bottom_space);
                    moreView.setVisibility(View.GONE);
                }
                controller.bindView(i, cardList.size(), controller.createViewHolder(rootView), cardList.get(i));
                cardListContainer.addView(rootView);
                if (i != 0) {
                    tagIdList.append(",");
                }
                // Only the tagIds of the five shown cards enter the joined list; cards appended
                // later are logged separately on click.
                tagIdList.append(cardList.get(i).tagId);
            }
            View moreButton = View.inflate(context, R.layout.live_item_list_header_oc_see_more, null);
            final TextView offlineCourseModelDataList = moreButton.findViewById(R.id.live_index_oc_center_seemore);
            LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) offlineCourseModelDataList.getLayoutParams();
            // The button gets no bottom margin when a titled special block with at least one card
            // exists or the advertisement block has nonzero height; otherwise it gets 12dp
            // converted to pixels.
            boolean needMargin = (!TextUtil.isEmpty(operateData.specialCardBlock.blockTitle) && operateData.specialCardBlock.cardList.size() > 0)
                    || operateData.advertisementBlock.height != 0;
            textParams.bottomMargin = ScreenUtil.dp2px(needMargin ? 0 : 12);
            offlineCourseModelDataList.setLayoutParams(textParams);
            cardListContainer.addView(moreButton);

            offlineCourseModelDataList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appends cards from index 5 to the end, each bound with its real index and
                    // the full size, and logs N1_26_2 once per appended card; eight cards append
                    // indices 5, 6 and 7 and log three events.
                    for (int a = 5; a < cardList.size(); a++) {
                        /*
                        查看更多
                         */
                            moreView.setVisibility(View.VISIBLE);
                            CommonBanControllerV4 controller = new CommonBanControllerV4(context, 1, fromPage, showTopDownloadingView);
                            controller.setEventData("ori_sy_bankecard_sell_", "in_sy_bankecard_sell_");
                            View rootView = View.inflate(context, CommonBanControllerV4.LAYOUT_ID, null);
                            controller.bindView(a, cardList.size(), controller.createViewHolder(rootView), cardList.get(a));
                            cardListContainer.addView(rootView);
                            StatLogger.logEvent("N1_26_2", "ori_sy_bankecard_sell_", "in_sy_bankecard_sell_", "", "N1");
                    }
                    // Hiding the button after appending leaves the list fully expanded with no way
                    // to click it again.
                    offlineCourseModelDataList.setVisibility(View.GONE);
                }
            });
        }
        // One exposure event carries the joined tagIds and the courseType of the first entry in
        // the raw banCourseCardBlock.cardList, not of the converted cardList.
        if(!TextUtil.isEmpty(tagIdList.toString())){
            StatLogger.logEvent("N1_44_1","ori_sy_bankecard_sell_","in_sy_bankecard_sell_","","N1", StatLogger.tagIdKey,""+tagIdList, StatLogger.courseTypeKey,""+ operateData.banCourseCardBlock.cardList.get(0).courseType);


        }

    }

    /**
     * Rebuilds the special section like the ban-course one, but with no five-card limit,
     * constructor argument 3 and the zhuantikecard prefixes; it reads only specialCardBlock.
     */
    public void renderSpecialCards(final Context context, TextView whatSchoolPopTv3, final LinearLayout cardListContainer,
                                    Indexoperatedata operateData, final int fromPage, final int showTopDownloadingView) {
        // 移除所有子视图
        cardListContainer.removeAllViews();
        
        if (TextUtils.isEmpty(operateData.specialCardBlock.blockTitle)) {
            whatSchoolPopTv3.setVisibility(View.GONE);
            cardListContainer.setVisibility(View.GONE);
            return;
        }
        List<CommonBanDataV4> cardList = CommonBanDataV4.convertListFromZhuanIndexV4(operateData);
        if (cardList.isEmpty()) {
            whatSchoolPopTv3.setVisibility(View.GONE);
            cardListContainer.setVisibility(View.GONE);
            return;
        }
        whatSchoolPopTv3.setText(operateData.specialCardBlock.blockTitle);
        whatSchoolPopTv3.setVisibility(View.VISIBLE);
        cardListContainer.setVisibility(View.VISIBLE);
        StringBuilder tagIdList =new StringBuilder();
        for (int a = 0; a < cardList.size(); ++a) {
            CommonBanControllerV4 controller = new CommonBanControllerV4(context, 3, fromPage, showTopDownloadingView);
            controller.setEventData("ori_sy_zhuantikecard_sell_", "in_sy_zhuantikecard_sell_");
            View rootView = View.inflate(context, CommonBanControllerV4.LAYOUT_ID, null);
            controller.bindView(a, cardList.size(), controller.createViewHolder(rootView), cardList.get(a));
            cardListContainer.addView(rootView);
            if (a != 0) {
                tagIdList.append(",");
            }
            tagIdList.append(cardList.get(a).tagId);


            // The check looks at the accumulated list, but each N1_45_1 event carries only the
            // current card's tagId, the raw block entry's courseType and tagId at the same index,
            // and a 1-based position; three cards log positions 1, 2 and 3.
            if(!TextUtil.isEmpty(tagIdList.toString())){
                StatLogger.logEvent("N1_45_1","ori_sy_zhuantikecard_sell_","in_sy_zhuantikecard_sell_",""
                        ,"N1"
                        , StatLogger.tagIdKey,""+cardList.get(a).tagId
                        , StatLogger.courseTypeKey,""+operateData.specialCardBlock.cardList.get(a).courseType
                        ,"flowPond",StatLogger.buildParams("YKZhuanCard", ""+operateData.specialCardBlock.cardList.get(a).tagId,""
                                ,""+(a+1)));

            }
        }
    }

}
