package com.baidu.homework.activity.live.main.card.commonBan;

import com.baidu.homework.common.net.model.v1.Indexoperatedata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One class card of the home page's card blocks (this term's classes, famous teachers). */
public class CommonBanDataV4 implements Serializable {
    public long tagId;
    public long blockId;
    public String courseType = "";

    /** The cards of the "this term" block. */
    public static List<CommonBanDataV4> convertListFromIndexV4(Indexoperatedata data) {
        if (data == null || data.banCourseCardBlock == null) {
            return new ArrayList<>();
        }
        return convert(data.banCourseCardBlock.cardList);
    }

    /** The cards of the famous-teacher block. */
    public static List<CommonBanDataV4> convertListFromZhuanIndexV4(Indexoperatedata data) {
        if (data == null || data.specialCardBlock == null) {
            return new ArrayList<>();
        }
        return convert(data.specialCardBlock.cardList);
    }

    private static List<CommonBanDataV4> convert(List<Indexoperatedata.SpecialCardBlock.CardListItem> items) {
        List<CommonBanDataV4> cards = new ArrayList<>();
        if (items == null) {
            return cards;
        }
        for (Indexoperatedata.SpecialCardBlock.CardListItem item : items) {
            CommonBanDataV4 card = new CommonBanDataV4();
            card.tagId = item.tagId;
            card.courseType = item.courseType;
            cards.add(card);
        }
        return cards;
    }
}
