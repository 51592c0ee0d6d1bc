package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The answer of /liveuserinfo: the "data" of the server's answer, with the fields its users read. */
public class LiveUserInfo implements Serializable {
    public int gradeId;
    public String schoolName = "";
    public String uname = "";
    public com.baidu.sapi2.social.config.Sex sex = com.baidu.sapi2.social.config.Sex.UNKNOWN;
    public String userHomepageUrl = "";
    public ShoppingMall shopping = new ShoppingMall();
    public int coupon;
    public ScoreShop scoreShop = new ScoreShop();
    public ExerciseNote exerciseNote = new ExerciseNote();
    public String orderDesc = "";
    public Zbpet zbpet = new Zbpet();
    public Supervision supervision = new Supervision();
    public CdKey cdKey = new CdKey();
    public String medalImg = "";
    public CheckInfo checkInfo = new CheckInfo();
    public String avatar = "";
    public String phone = "";
    public String studentName = "";
    public int showStudentName;
    public String classId = "";
    public String ipLocation = "";
    public String studentNameToast = "";
    public String newAddressPageUrl = "";
    public int enrollmentYear;
    public String birthDay = "";
    public String changeBindPhoneUrl = "";
    public String cancellation = "";
    public String grantUrl = "";
    public AdData adData = new AdData();
    public String attentionTeacherListUrl = "";
    public String orderUrl = "";
    public String pendantUrl = "";
    public int needBindPhone;
    public long uid;
    public int coin;
    public boolean bindPhone;
    public long gradeUpdatedAt;

    public static class Supervision implements Serializable {
        public int isShow;
        public String supervisionName = "";
        public String url = "";
    }

    public static class ExerciseNote implements Serializable {
        public int isShow;
        public String url = "";
    }

    public static class ShoppingMall implements Serializable {
        public long activeId;
        public int isShow;
        public String title = "";
        public int isShowPoint;
        public String subTitle = "";
        public String icon = "";
        public String url = "";

        /** The mall entry shows its red point when isShowPoint is 1. */
        public boolean isShowRedPoint() {
            return isShowPoint == 1;
        }
    }

    public static class CdKey implements Serializable {
        public int isShow;
        public String jumpUrl = "";
    }

    public static class ScoreShop implements Serializable {
        public int isShow;
        public String coinScoreUrl = "";
        public String tipMessage = "";
    }

    public static class Zbpet implements Serializable {
        public int isShow;
        public String desc = "";
        public String jumpUrl = "";
    }

    public static class Shopping implements Serializable {
        public String url = "";
    }

    public static class CheckInfo implements Serializable {
        public int avatarChecking;
        public int unameChecking;
    }

    public static class CancellationItem implements Serializable {
    }

    public static class AdData implements Serializable {
        public String cardImg = "";
        public int hightProportion;
        public String fr = "";
        public String lastfrom = "";
        public int widthProportion;
        public String clickUrl = "";
    }

    public static class Input extends InputBase {

        private Input() {
            __aClass = LiveUserInfo.class;
            __url = "/liveuserinfo";
            __method = 1;
        }

        public static Input buildInput() {
            Input input = new Input();
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            return params;
        }
    }
}
