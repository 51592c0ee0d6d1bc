/*
 * Starts a payment through one of several channels (WeChat, Alipay, QQ Wallet, a web-based card
 * channel opened through a POST page, or an in-app coin balance) and routes each outcome back to
 * the caller. Every payBy method first stores the caller's Handler and PaySource in shared fields.
 * A result that arrives later is posted to the Handler stored by the most recent call: msg.what
 * names the channel, arg1 holds the source's position and obj holds the channel-specific result.
 * WeChat and QQ results come back later through handleWXPayResult and handleQQPayResult, which
 * rely on those fields having been set by an earlier payBy call. Early failures are mostly
 * reported through the optional PayCallBack via handleStatus.
 */
package com.baidu.homework.common.pay;

import pay.sdk.PaySdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.live.WxConfig;

import app.stat.StatLogger;

import com.alipay.sdk.app.PayTask;
import com.baidu.homework.common.log.CommonLog;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.PayApiZybcoinpay;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.utils.IntentHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInstance {

	/**
	 * Patch hook consulted at the top of each method; when the proxy reports the call as
	 * supported, its result replaces the rest of the method body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Local channel codes, also used as msg.what for results posted to the Handler.
     */
    public final static int WEIXIN = 0;// 微信
	public final static int ZHIFUBAO = 1;// 支付宝
	public final static int QQWALLET = 2;// qq 钱包
	public final static int PARENT_PAY = 3;

	/**
	 * Channel codes in the server's numbering, which differ from the local ones: Alipay shares
	 * value 1, but WeChat is 2 and QQ Wallet is 3 here, versus 0 and 2 locally.
	 */
	public final static int SERVER_PAY_ALI = ZHIFUBAO;// 服务端版本支付宝sdk
	public final static int SERVER_PAY_WX = 2;// 服务端版本微信sdk
	public final static int SERVER_PAY_QQ = PARENT_PAY;// 服务端版本QQ钱包
    public final static int SERVER_PAY_QR = 4; //扫码支付
	public final static int SERVER_PAY_COM = 12;// 一网通
    public final static int SERVER_PAY_COIN = 9; //学币支付方式

	// 微信应用id
	public final static String APP_ID_WX = WxConfig.appId; // 微信sdk 才用的是appid 重要
	public final static String APP_ID_QQ = "QQ_APP_ID_PLACEHOLDER"; // QQ sdk 才用的是appid 重要

	/**
	 * Optional; while it is null, handleStatus drops status updates.
	 */
	private PayCallBack mPayCallBack;// 支付回调

	/**
	 * Shared by all channels and overwritten by each payBy call, so later results go to whatever
	 * Handler was stored last.
	 */
	private Handler handler = null;
	private PaySource source = null;

	/**
	 * Same values as SERVER_PAY_COM and SERVER_PAY_COIN; STUDY_COIN also serves as msg.what for
	 * coin results, and its value 9 does not collide with WEIXIN, ZHIFUBAO or QQWALLET.
	 */
	public static final int NETCOM_PAN = 12;
    public static final int STUDY_COIN = 9;

	// 把支付状态转交给已注册的回调
	private void handleStatus(int form, int to) {
        if (PatchProxy.proxy(new Object[]{form, to}, this, changeQuickRedirect, false, 7801, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
		// The two ints are forwarded unchanged. Callers pass pairs such as (3, 0) when WeChat is
		// missing, (1, 1) after a WeChat parameter error, and (1, QQWALLET) for QQ failures.
		if (mPayCallBack != null) {
			mPayCallBack.handleStatus(form, to);
		}

	}

	CommonLog log = CommonLog.getLog("log_airclass_paylog." + PayInstance.class.getSimpleName());
	private static PayInstance instance = null;
	private DialogUtil dialogUtil = new DialogUtil();
	
	private PayInstance() {
	}

	/**
	 * Lazily creates the single instance on the first call and only then switches skin use off on
	 * its DialogUtil, so later calls return the same object with that dialog setting kept.
	 */
	public static PayInstance getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7799, new Class[0], PayInstance.class);
        if (result.isSupported) {
            return (PayInstance) result.result;
        }
		if (instance == null) {
			instance = new PayInstance();
			instance.dialogUtil.setUseSkin(false);
		}
		return instance;
	}

    /**
     * 微信支付回调
     */
    public void handleWXPayResult(final BaseResp resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 7806, new Class[]{BaseResp.class}, Void.TYPE).isSupported) {
            return;
        }
        log.e("PayInstance.handleWXPayResult " + ",errStr = [" + resp.errStr + "],errCode = [" + resp.errCode + "]," + "transaction = [" + resp.transaction + "],openId = [" + resp.openId + "]");
        log.e("微信支付回调");
        // Without a stored Handler the WeChat result is only logged and then dropped. Otherwise
        // the BaseResp is posted with what=WEIXIN (0) and arg1 taken from the stored source; for
        // example, PAY_MONTH gives arg1=4.
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = WEIXIN;
            msg.arg1 = source.getPos();
            msg.obj = resp;
            handler.sendMessage(msg);
        }
	}

	/**
	 * qq支付回调
	 */
    public void handleQQPayResult(final BaseResponse resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 7807, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        log.e("PayInstance.handleQQPayResult ," + "isSuccess = [" + resp.isSuccess() + "],retCode = [" + resp.retCode + "],apiName = [" + resp.apiName + "]," + "retMsg = [" + resp.retMsg + "]");
        log.e("QQ支付回调");
        // Same routing as the WeChat result, but with what=QQWALLET (2) and the QQ BaseResponse as
        // obj.
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = QQWALLET;
            msg.arg1 = source.getPos();
            msg.obj = resp;
            handler.sendMessage(msg);
        }
	}
	
	/**
	 * 一网通支付
	 */
    public void payByNetCom(Activity activity, Handler handler, String payInfo, PaySource source, int request) {
        if (PatchProxy.proxy(new Object[]{activity, handler, payInfo, source, request}, this, changeQuickRedirect, false, 7804, new Class[]{Activity.class, Handler.class, String.class, PaySource.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
		// Returns before storing anything when there is no activity or payInfo is null or empty,
		// so the Handler and source from an earlier call stay in place.
		if (activity == null || TextUtils.isEmpty(payInfo))
			return;
		this.handler = handler;
		this.source = source;
		log.e("一网通支付开始");

		// payInfo must be a JSON object; a missing "uri" or "params" key falls back to an empty
		// string.
		try {
			JSONObject jsonObject = new JSONObject(payInfo);
			String uri = "";
			if(jsonObject.has("uri")) {
				uri = jsonObject.optString("uri");
			}
			String params = "";
			if(jsonObject.has("params")) {
				params = jsonObject.optString("params");
			}
            StatLogger.w_i("N8_23_2", "", "", "", "", StatLogger.bizType, String.valueOf(SERVER_PAY_COM), StatLogger.bizTag, payInfo);
			// The POST page opens only for a non-empty uri, and its outcome reaches the activity's
			// onActivityResult under the given request code, not the Handler. An empty uri ends
			// silently after the launch event has already been logged.
			if(!TextUtils.isEmpty(uri)) {
				Intent intent = IntentHelper.createPostWebIntent(activity, uri, params);
				activity.startActivityForResult(intent, request);
			}
			
		} catch (JSONException e) {
            // A parse failure logs a failure event and nothing else: there is no toast and no
            // callback.
            StatLogger.w_i("N8_23_5", "", "", "", "", StatLogger.bizType, String.valueOf(SERVER_PAY_COM), StatLogger.bizTag, payInfo);
            e.printStackTrace();
		}
		
	}

	/**
	 * 微信支付
	 * 
	 * @param payInfo
	 *            微信手机支付需要的参数
	 */
	public void payByWeixin(final Activity activity, final Handler handler, final String payInfo, PaySource source) {

        if (PatchProxy.proxy(new Object[]{activity, handler, payInfo, source}, this, changeQuickRedirect, false, 7800, new Class[]{Activity.class, Handler.class, String.class, PaySource.class}, Void.TYPE).isSupported) {
            return;
        }
		// Debug mode is switched off before each SDK-backed payment.
		PaySdk.setDebugMode(false);
		this.handler = handler;
		this.source = source;
		log.e("微信支付开始");
        StatisticsBase.onNlogStatEvent("AT_PAY_CLICK", "type", WEIXIN + "", "source", source.getText());
		IWXAPI api;
        // Creating or registering the WeChat API may throw any Throwable. The catch shows a toast
        // and returns before any other check, and handleStatus is not called on this path.
        try {
            api = WXAPIFactory.createWXAPI(activity, null);
            api.registerApp(APP_ID_WX);
        }catch (Throwable e){
            e.printStackTrace();
            DialogUtil.showToast("支付失败");
            StatLogger.w_i("N8_23_5", "", "", "", "", StatLogger.bizType, "0", StatLogger.bizTag, "支付失败,微信api创建异常"+e.getMessage());
            return;
        }

		if (!api.isWXAppInstalled()) { // 判断是否有微信客户端
            StatisticsBase.onNlogStatEvent("AT_PAY_WX_NOT_INSTALL", "source", source.getText());
			DialogUtil.showToast(activity, "微信还没安装呢，请先安装微信哟", false);
			handleStatus(3, 0);
            StatLogger.w_i("N8_23_5", "", "", "", "", StatLogger.bizType, "0", StatLogger.bizTag, "未安装微信");
			return;
		}

		// A null or empty payInfo skips the request and reports (1, 1) together with a failure
		// toast.
		if (payInfo != null && !payInfo.equals("")) {
			PayReq req = new PayReq();
			api.registerApp(APP_ID_WX);

			// 调起微信支付需要后台输出的参数 ，公式和参数 看官方文档
			try {
				// All seven keys are read with getString, so any missing key throws and aborts
				// before a request is sent; for example, a payload lacking "sign" reaches the
				// catch below and reports (1, 1).
				JSONObject json = new JSONObject(payInfo);
				log.e("微信json参数：" + payInfo);
				req.appId = json.getString("appid");
				req.partnerId = json.getString("partnerid");
				req.prepayId = json.getString("prepayid");
				req.packageValue = json.getString("package");
				req.nonceStr = json.getString("noncestr");
				req.timeStamp = json.getString("timestamp");
				req.sign = json.getString("sign");
			} catch (JSONException e) {
				log.e("微信支付参数，Json解析错误");
                StatLogger.w_i("N8_23_5", "", "", "", "", StatLogger.bizType, "0", StatLogger.bizTag, "微信支付参数，Json解析错误");
				e.printStackTrace();
				DialogUtil.showToast(activity, "支付失败", false);
				handleStatus(1, 1);
				return;
			}
            StatLogger.w_i("N8_23_2", "", "", "", "", StatLogger.bizType, "0", StatLogger.bizTag, payInfo+"");
			// sendReq only hands the request to the WeChat client; the payment outcome arrives
			// later through handleWXPayResult.
			api.sendReq(req);
		} else {
			// error: payInfo 为空
			DialogUtil.showToast(activity, "支付失败", false);
			handleStatus(1, 1);
            StatisticsBase.onNlogStatEvent("AT_PAY_NO_PARAM", "type", WEIXIN + "", "source", source.getText());
            StatLogger.w_i("N8_23_5", "", "", "", "", StatLogger.bizType, "0", StatLogger.bizTag, "支付失败,payWay为空");
		}

	}

	/**
	 * 支付宝支付
	 * 
	 * @param payInfo
	 *            支付宝service提供支付串
	 */
    public void payByAliPay(final Activity activity, final Handler handler, final String payInfo, PaySource source) {
        if (PatchProxy.proxy(new Object[]{activity, handler, payInfo, source}, this, changeQuickRedirect, false, 7802, new Class[]{Activity.class, Handler.class, String.class, PaySource.class}, Void.TYPE).isSupported) {
            return;
        }
		PaySdk.setDebugMode(false);
		this.handler = handler;
		this.source = source;
		log.e("支付宝支付开始");
        StatisticsBase.onNlogStatEvent("AT_PAY_CLICK", "type", ZHIFUBAO + "", "source", source.getText());

		if (payInfo != null && !payInfo.equals("")) {
			// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The
			// returned result string is posted to the Handler with what=ZHIFUBAO (1) and arg1 from
			// the source captured by the method.
			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7809, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
					try {
						log.e("支付宝支付参数："+payInfo);
						PayTask alipay = new PayTask(activity);
						// 调用支付接口
						String result = alipay.pay(payInfo,true);
						Message msg = new Message();
						msg.what = ZHIFUBAO;
						msg.arg1 = source.getPos();
						msg.obj = result;
						handler.sendMessage(msg);
					} catch (Exception e) {
						// The failure toast and status (1, ZHIFUBAO) are issued only when an
						// activity is present; the statistics events are logged either way.
						if (dialogUtil != null && activity != null) {
							DialogUtil.showToast(activity, "支付失败", false);
                            handleStatus(1, ZHIFUBAO);
						}
						StatisticsBase.onNlogStatEvent("AT_PAY_OTHER_ERROR","source",source.getText(),"detail", "支付宝sdk调起异常："+e.getMessage());
                        StatLogger.w_i("N8_23_5", "", "", "", "", StatLogger.bizType, "1", StatLogger.bizTag, "支付宝sdk调起异常" + e.getMessage());
						e.printStackTrace();
					}
				}
			};
            // The launch event is logged before the thread starts, so it does not show that the
            // SDK call succeeded.
            StatLogger.w_i("N8_23_2", "", "", "", "", StatLogger.bizType, "1", StatLogger.bizTag, payInfo + "");
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		} else {
			// An empty payInfo here shows a toast and logs events, but unlike the WeChat and QQ
			// paths it does not call handleStatus.
			DialogUtil.showToast(activity, "支付失败", false);
            StatisticsBase.onNlogStatEvent("AT_PAY_NO_PARAM", "type", ZHIFUBAO + "", "source", source.getText());
            StatLogger.w_i("N8_23_5", "", "", "", "", StatLogger.bizType, "1", StatLogger.bizTag, "支付失败,payWay为空");
		}

	}

	/**
	 * qq钱包支付
	 * 
	 * @param payInfo
	 *            qq钱包支付sdk 所需要的参数
	 */
    public void payByQQWallet(Activity activity, Handler handler, String payInfo, PaySource source) {

        if (PatchProxy.proxy(new Object[]{activity, handler, payInfo, source}, this, changeQuickRedirect, false, 7803, new Class[]{Activity.class, Handler.class, String.class, PaySource.class}, Void.TYPE).isSupported) {
            return;
        }
		PaySdk.setDebugMode(false);
		this.handler = handler;
		this.source = source;
		log.e("QQ钱包支付开始");
        StatisticsBase.onNlogStatEvent("AT_PAY_CLICK", "type", QQWALLET + "", "source", source.getText());
        final IOpenApi api = OpenApiFactory.getInstance(activity, APP_ID_QQ);

        // Checks run in order: QQ installed, then QQ supporting the "pay" API, then a non-empty
        // payInfo. Each failure reports (1, QQWALLET) and returns before any JSON parsing.
        if (!api.isMobileQQInstalled()) {//没有安装手机QQ
            StatisticsBase.onNlogStatEvent("AT_PAY_QQ_NOT_INSTALL", "source", source.getText());
            DialogUtil.showToast(activity, "你还没有安装QQ喔", false);
            handleStatus(1, QQWALLET);
            StatLogger.w_i("N8_23_5", "", "", "", "", StatLogger.bizType, "2", StatLogger.bizTag, "没有安装QQ");
            return;
        }

        if (!api.isMobileQQSupportApi("pay")) {//判断当前手机QQ版本是否支持支付
            StatisticsBase.onNlogStatEvent("AT_PAY_QQ_NOT_INSTALL", "source", source.getText());
            DialogUtil.showToast(activity, "手机QQ版本不支持", false);
            handleStatus(1, QQWALLET);
            StatLogger.w_i("N8_23_5", "", "", "", "", StatLogger.bizType, "2", StatLogger.bizTag, "手机QQ版本不支持");
            return;
        }

		if(payInfo == null || payInfo.equals("")){
            DialogUtil.showToast(activity, "支付失败", false);
            handleStatus(1, QQWALLET);
            StatisticsBase.onNlogStatEvent("AT_PAY_NO_PARAM", "type", QQWALLET + "", "source", source.getText());
            StatLogger.w_i("N8_23_5", "", "", "", "", StatLogger.bizType, "2", StatLogger.bizTag, "params为空");
            return;
        }

		final PayApi params = new PayApi();

		try {
			JSONObject json = new JSONObject(payInfo);
            log.e("QQ json参数：" + payInfo);
			// 只需要填写手Q在开放平台申请到的APPID
			params.appId = APP_ID_QQ;
			params.serialNumber = "1";
			params.callbackScheme = "qwallet" + APP_ID_QQ; // 这里要写成qwallet+appID
			// tokenId, nonce, bargainorId, sig and sigType are required (getString), and timeStamp
			// must be numeric (getLong); pubAcc and pubAccHint default to empty strings.
			params.tokenId = json.getString("tokenId"); // 后台传值
			params.pubAcc = json.optString("pubAcc", ""); // 后台传值
			params.pubAccHint = json.optString("pubAccHint", ""); // 后台传值
			params.nonce = json.getString("nonce");
			params.timeStamp = json.getLong("timeStamp");
			params.bargainorId = json.getString("bargainorId");
			params.sig = json.getString("sig");
			params.sigType = json.getString("sigType");

		} catch (JSONException e) {
            log.e("QQ支付参数，Json解析错误");
			// A parse failure reports status but shows no toast, unlike the earlier checks.
			handleStatus(1, QQWALLET);
            StatLogger.w_i("N8_23_5", "", "", "", "", StatLogger.bizType, "2", StatLogger.bizTag, "QQ支付参数，Json解析错误" + e.getMessage());
			e.printStackTrace();
			return;
		}
		// checkParams is the SDK's check of the filled PayApi. QQ is launched only when it passes,
		// and the outcome returns through handleQQPayResult.
		if (params.checkParams()) {
            StatLogger.w_i("N8_23_2", "", "", "", "", StatLogger.bizType, "2", StatLogger.bizTag, payInfo);

			//  app将在被拉起后便能收到该 BaseResponse 回调
			api.execApi(params);
		} else {
            log.e("QQ支付参数，校验失败");
			handleStatus(1, QQWALLET);
            StatLogger.w_i("N8_23_5", "", "", "", "", StatLogger.bizType, "2", StatLogger.bizTag, "qq调起失败");
		}
	}

    /**
     * 学币支付
     */
    public void payByStudyCoin(Activity activity, Handler handler, String payInfo,  PaySource source) {
        if (PatchProxy.proxy(new Object[]{activity, handler, payInfo, source}, this, changeQuickRedirect, false, 7805, new Class[]{Activity.class, Handler.class, String.class, PaySource.class}, Void.TYPE).isSupported) {
            return;
        }
        this.handler = handler;
        this.source = source;
        StatisticsBase.onNlogStatEvent("AT_PAY_CLICK", "type", STUDY_COIN + "", "source", source.getText());

        // Both listeners dismiss this waiting dialog, so every network outcome closes it.
        dialogUtil.showWaitingDialog(activity, "正在支付...");
        // payInfo goes straight into the request input. The result is only a boolean, posted with
        // what=STUDY_COIN (9): true for a successful response, false for any network error.
        Net.post(activity, PayApiZybcoinpay.Input.buildInput(payInfo), new Net.SuccessListener<PayApiZybcoinpay>() {
            @Override
            public void onResponse(PayApiZybcoinpay response) {

                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 7810, new Class[]{PayApiZybcoinpay.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialogUtil.dismissWaitingDialog();
                log.d("学币支付成功");
                Message msg = Message.obtain();
                msg.what = STUDY_COIN;
                // Reads the instance fields at response time, not the method's arguments, so a
                // payBy call made in the meantime sends this result to the newer Handler and
                // source.
                msg.arg1 = PayInstance.this.source.getPos();
                msg.obj = true;
                PayInstance.this.handler.sendMessage(msg);
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {

                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 7812, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialogUtil.dismissWaitingDialog();
                log.d("学币支付失败");
                Message msg = Message.obtain();
                msg.what = STUDY_COIN;
                msg.arg1 = PayInstance.this.source.getPos();
                msg.obj = false;
                PayInstance.this.handler.sendMessage(msg);
            }
        });
    }

	/**
	 * Replaces any previous callback; passing null turns status reporting off.
	 */
	public void setPayCallBackI(PayCallBack mPayCallBack) {
		this.mPayCallBack = mPayCallBack;
	}

}
