package com.syronix.spi.service.sharepreference;

import com.alibaba.android.arouter.facade.template.IProvider;
import java.util.HashSet;

/**
 * Values the app keeps in its preferences: phone, grade, guide flags, session token, appeal id,
 * tips and red points.
 */
public interface PreferenceService extends IProvider {
    String getPhoneNum();

    void setPhoneNum(String phone);

    int getGradeId();

    String getGradeName();

    void setIsHaveShowPlayGuide(boolean value);

    void setIsFirstEnter(boolean value);

    HashSet<String> getIxbeVexMark();

    void setIxbeVexMark(HashSet<String> ixbeVexMark);

    String getAppealId();

    void setAppealId(String value);

    String getZybduss();

    void setZybduss(String value);

    String getTipsNo();

    void setTipsNo(String no);

    void setTipsSwitch(boolean isShowRedPoint);

    boolean getTipsSwitch();

    String getShopingMallClickedRedpoint();

    void setShopingMallClickedRedpoint(String point);
}
