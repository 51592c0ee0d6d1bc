package com.baidu.homework.activity.user.newpassport.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.baidu.homework.activity.user.UserCenterService;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.syronix.spi.provider.ServiceProvider;

/**
 * The agreement lines of the login screens: the user agreement, the privacy policy and the
 * children's privacy policy, each a link that opens its page; for one-tap login also the phone
 * carrier's terms (operator 1 China Mobile, 2 China Unicom, 3 China Telecom).
 */
public final class LoginAgreementText {
    private static final String[] OPERATOR_NAMES = {"", "中国移动", "中国联通", "中国电信"};
    private static final String[] OPERATOR_PROTOCOL_URLS = {"",
            "https://wap.cmpassport.com/resources/html/contract.html",
            "https://ms.zzx9.cn/html/oauth/protocol2.html",
            "https://e.189.cn/sdk/agreement/detail.do?hidetop=true"};

    private LoginAgreementText() {
    }

    /** "我已阅读并同意《用户协议》《隐私政策》《儿童隐私政策》" with each title a link. */
    public static CharSequence buildAgreementText(Context context) {
        UserCenterService service = ServiceProvider.get(UserCenterService.class);
        SpannableStringBuilder text = new SpannableStringBuilder("我已阅读并同意");
        appendLink(text, "《用户协议》", service == null ? null : service.getUserServiceUrl());
        appendLink(text, "《隐私政策》", service == null ? null : service.getUserPrivacyUrl());
        appendLink(text, "《儿童隐私政策》", service == null ? null : service.getChildPrivacyUrl());
        return text;
    }

    /** "中国移动认证" for the carrier that vouches for the number. */
    public static String getOperatorText(Context context, int operator) {
        return operatorName(operator) + "认证";
    }

    /** The carrier's terms, as a link. */
    public static CharSequence getProtocolText(Context context, int operator) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        appendLink(text, getProtocolText(operator), operator > 0 && operator < OPERATOR_PROTOCOL_URLS.length
                ? OPERATOR_PROTOCOL_URLS[operator] : null);
        return text;
    }

    /** The title of the carrier's terms, e.g. "《中国移动认证服务条款》". */
    public static String getProtocolText(int operator) {
        return "《" + operatorName(operator) + "认证服务条款》";
    }

    /** "《用户协议》和《隐私政策》" as links. */
    public static CharSequence getPrivacyText(Context context) {
        UserCenterService service = ServiceProvider.get(UserCenterService.class);
        SpannableStringBuilder text = new SpannableStringBuilder();
        appendLink(text, "《用户协议》", service == null ? null : service.getUserServiceUrl());
        text.append("和");
        appendLink(text, "《隐私政策》", service == null ? null : service.getUserPrivacyUrl());
        return text;
    }

    private static String operatorName(int operator) {
        return operator > 0 && operator < OPERATOR_NAMES.length ? OPERATOR_NAMES[operator] : "运营商";
    }

    private static void appendLink(SpannableStringBuilder text, String title, final String url) {
        int start = text.length();
        text.append(title);
        if (url == null || url.isEmpty()) {
            return;
        }
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LiveHelper.openWebUrl(widget.getContext(), url);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Makes the links of an agreement line clickable. */
    public static class AgreementLinkHelper extends LinkMovementMethod {
        private static AgreementLinkHelper instance;

        public static AgreementLinkHelper getInstance() {
            if (instance == null) {
                instance = new AgreementLinkHelper();
            }
            return instance;
        }

        public static MovementMethod getMovementMethod() {
            return getInstance();
        }
    }
}
