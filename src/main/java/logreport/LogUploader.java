/*
 * Sends a batch of LogCatModel records to a URL as a multipart form and reports the outcome.
 * buildRequestBody packs the batch as JSON into an extData field, together with the request time
 * and uid. sendUpload posts that body asynchronously through HttpExecutor. Its callback reads the
 * server Date header, parses the JSON reply, and passes success or failure with a reason string to
 * notifyRequestResult. The constructor passes its LogConfig straight to the LogReporter
 * constructor.
 */
package logreport;

import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.livecommon.logreport.logcat.model.LogCatModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

import app.config2.LiveCommonHelper;
import webview.HttpExecutor;
import logging.Logger2;
import zyb.okhttp3.Call;
import zyb.okhttp3.MultipartBody;
import zyb.okhttp3.Request;
import zyb.okhttp3.RequestBody;
import zyb.okhttp3.Response;

/**
 * 日志上传使用
 */

public class LogUploader extends LogReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LogUploader(final LogConfig config) {
        super(config);
    }

    @Override
    public void sendUpload(RequestBody body, String url) {
        if(PatchProxy.proxy(new Object[]{body,url},this,changeQuickRedirect,false,13739,new Class[]{RequestBody.class,String.class},Void.TYPE).isSupported){
            return;
        }


        // The call returns at once; the two 10 values go to HttpExecutor.enqueue with the request
        // builder, and the outcome arrives only through the callback below.
        HttpExecutor.enqueue(new Request.Builder().url(url).post(body),10,10, new HttpExecutor.ResponseCallback() {

            // The anonymous callback has its own instance redirect field, separate from the
            // class's static one; both callback methods consult it.
            public  ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(Call call, IOException e) {
                if(PatchProxy.proxy(new Object[]{call,e},this,changeQuickRedirect,false,13740,new Class[]{Call.class,IOException.class},Void.TYPE).isSupported){
                    return;
                }

                // A failure carries no body to read (the call has already run), so it is reported
                // once, with its reason logged.
                notifyRequestResult(false, "call fail");
                Logger2.log("logreport LogReportUtils.call onFailure=[" + e.getMessage() + "]");
            }

            @Override
            public void onResponse(Call call, Response response) {

                if(PatchProxy.proxy(new Object[]{call,response},this,changeQuickRedirect,false,13741,new Class[]{Call.class,Response.class},Void.TYPE).isSupported){
                    return;
                }
                String serverDate = "";
                try {
                    String dateF = "Date";
                    // The Date header is read and passed to extractServerDate before the body is
                    // parsed, so it is handled even when parsing later fails; when the header is
                    // absent serverDate is null.
                    serverDate = response.header(dateF);
                    extractServerDate(serverDate);
                    String responseString = response.body().string();
                    Logger2.log("logreport LogReportUtils.call onResponse=[" + responseString + "] serverDate = [" + serverDate + "]" );

                    JSONObject jsonObject = new JSONObject(responseString);
                    // optInt gives 0 when errNo is missing, so a JSON object reply without errNo
                    // counts as success.
                    int errorNo = jsonObject.optInt("errNo");
                    if (errorNo==0) {
                        notifyRequestResult(true, "call success errNo=0");
                    }else{
                        notifyRequestResult(false, "call success errNo!=0");
                        // Only a reply with a nonzero errNo reaches checkAntispam, and only after
                        // its failure has been reported.
                        checkAntispam(jsonObject,errorNo,true);
                    }
                } catch (org.json.JSONException jsonException){
                    notifyRequestResult(false, "call success JSONException");
                    Logger2.log("logreport LogReportUtils.call JSONException error:\n" + jsonException.getMessage());

                }catch (java.lang.IllegalStateException illegalException){
                    notifyRequestResult(false, "call success IllegalStateException");
                    Logger2.log("logreport LogReportUtils.call IllegalStateException error:\n" + illegalException.getMessage());

                }catch (Exception e) {
                    notifyRequestResult(false, "call success Exception2");
                    Logger2.log("logreport LogReportUtils.call Exception2 error:\n" + e.getMessage());
                }
            }

        },"");
    }

    @Override
    public RequestBody buildRequestBody(List<LogCatModel> data) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{data},this,changeQuickRedirect,false,13738,new Class[]{List.class},RequestBody.class);
        if(patchProxyResult.isSupported){
            return (RequestBody) patchProxyResult.result;
        }

        // The whole batch becomes one JSON string under extData; requestTime is the approximate
        // server time when the body is built, not when it is sent.
        String extData = toJson(data);
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("extData", extData)
                .addFormDataPart("requestTime", "" + DateUtils.getApproximateServerTimeMillis())
                .addFormDataPart("uid", "" + LiveCommonHelper.getInstance().getUid3())
                .build();
        return body;
    }

}
