package paychannel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.baidu.homework.common.pay.PayInstance;
import com.baidu.homework.share.ShareConfig;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

/**
 * The pay SDK's side of the pay channels: payments and the WeChat and QQ answers go through the
 * app's channels (PayInstance), which hand each answer to the handler that the payment was started
 * with. The two contract signings (WeChat, Alipay) open the signing and, once the user is back,
 * report that the server has to confirm them.
 */
public final class ChatDanmuPlugin {
    public static final int CHANNEL_ALIPAY = 1;
    public static final int CHANNEL_WECHAT = 2;
    public static final int CHANNEL_QQ = 3;
    public static final int CHANNEL_WECHAT_CONTRACT = 1121;
    public static final int CHANNEL_ALIPAY_CONTRACT = 1223;

    private static final ChatDanmuPlugin INSTANCE = new ChatDanmuPlugin();

    private PayResultListener listener;
    private Handler contractHandler;

    private ChatDanmuPlugin() {
    }

    public static ChatDanmuPlugin getInstance() {
        return INSTANCE;
    }

    public void setPayResultListener(PayResultListener listener) {
        this.listener = listener;
    }

    public void startAliPay(Activity activity, Handler handler, String payInfo, Lock2 source) {
        PayInstance.getInstance().payByAliPay(activity, handler, payInfo, source.source);
    }

    public void startWeChatPay(Activity activity, Handler handler, String payInfo, Lock2 source) {
        PayInstance.getInstance().payByWeixin(activity, handler, payInfo, source.source);
    }

    public void startQqPay(Activity activity, Handler handler, String payInfo, Lock2 source) {
        PayInstance.getInstance().payByQQWallet(activity, handler, payInfo, source.source);
    }

    public void handleWeChatResponse(BaseResp resp) {
        PayInstance.getInstance().handleWXPayResult(resp);
    }

    public void handleQqResponse(BaseResponse resp) {
        PayInstance.getInstance().handleQQPayResult(resp);
    }

    private void report(Handler handler, CueRegion status, int channel) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(CueSource.MSG_RESULT, channel, 0, status));
        } else if (listener != null) {
            listener.onPayResult(status, channel);
        }
    }

    /** WeChat signs the contract itself; without WeChat the signing fails at once. */
    public void startWeChatContract(Activity activity, Handler handler, String payInfo, Lock2 source) {
        contractHandler = handler;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, ShareConfig.getInstance().getWxAppId());
        if (!api.isWXAppInstalled()) {
            report(handler, CueRegion.PAY_FAIL, CHANNEL_WECHAT_CONTRACT);
        }
    }

    /** payInfo is Alipay's signing URL; with contract, its result comes back as an activity result. */
    public void startAliContract(Activity activity, Handler handler, String payInfo, Lock2 source, boolean contract) {
        contractHandler = handler;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(payInfo));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            report(handler, CueRegion.PAY_FAIL, CHANNEL_ALIPAY_CONTRACT);
        } else if (contract) {
            activity.startActivityForResult(intent, CHANNEL_ALIPAY_CONTRACT);
        } else {
            activity.startActivity(intent);
        }
    }

    public void handleWeChatContractResult() {
        report(contractHandler, CueRegion.PAY_WAITING, CHANNEL_WECHAT_CONTRACT);
    }

    public void handleAliContractResult() {
        report(contractHandler, CueRegion.PAY_WAITING, CHANNEL_ALIPAY_CONTRACT);
    }
}
