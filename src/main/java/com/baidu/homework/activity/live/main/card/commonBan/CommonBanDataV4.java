package com.baidu.homework.activity.live.main.card.commonBan;

import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.Indexoperatedata;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One class card of the home page's card blocks (this term's classes, famous teachers). */
public class CommonBanDataV4 implements Serializable {
    public long tagId;
    public long blockId;
    public String courseType = "";

    /** The cards of the "this term" block; its card list comes as JSON text. */
    public static List<CommonBanDataV4> convertListFromIndexV4(Indexoperatedata data) {
        if (data == null || data.banCourseCardBlock == null || TextUtils.isEmpty(data.banCourseCardBlock.cardList)) {
            return new ArrayList<>();
        }
        try {
            List<CommonBanDataV4> cards = new Gson().fromJson(data.banCourseCardBlock.cardList,
                    new TypeToken<List<CommonBanDataV4>>() {
                    }.getType());
            return cards == null ? new ArrayList<>() : cards;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    /** The cards of the famous-teacher block. */
    public static List<CommonBanDataV4> convertListFromZhuanIndexV4(Indexoperatedata data) {
        List<CommonBanDataV4> cards = new ArrayList<>();
        if (data == null || data.specialCardBlock == null || data.specialCardBlock.cardList == null) {
            return cards;
        }
        for (Indexoperatedata.SpecialCardBlock.CardListItem item : data.specialCardBlock.cardList) {
            CommonBanDataV4 card = new CommonBanDataV4();
            card.tagId = item.tagId;
            card.courseType = item.courseType;
            cards.add(card);
        }
        return cards;
    }
}
