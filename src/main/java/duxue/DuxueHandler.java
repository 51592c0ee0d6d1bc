package duxue;

import com.baidu.homework.common.net.model.v1.Scservicewx;
import com.syronix.airclass.live.plugin.duxueweixin.DuxueweixinPlugin;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import org.json.JSONObject;

/** The tutor's WeChat contact, pushed during class (31012), for the contact panel. */
public class DuxueHandler extends SignalConsumer {
    public static final int SIGN_NO_SERVICE_WX = 31012;
    private static final int[] REGISTER_CODES = {SIGN_NO_SERVICE_WX};

    private final DuxueweixinPlugin plugin;

    public DuxueHandler(DuxueweixinPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public int[] getRegisterCode() {
        return REGISTER_CODES;
    }

    @Override
    public void consumeMessage(int signNo, JSONObject data) {
        if (signNo != SIGN_NO_SERVICE_WX || data == null || plugin == null) {
            return;
        }
        Scservicewx contact = new Scservicewx();
        contact.wxId = data.optString("wxId");
        contact.url = data.optString("url");
        contact.hasQrcode = data.optInt("hasQrcode");
        plugin.showPopup(contact);
    }
}
