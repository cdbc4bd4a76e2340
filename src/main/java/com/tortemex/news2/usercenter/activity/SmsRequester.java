/*
 * Posts a form to the SMS-send endpoint for a mobile number and hands the parsed reply to a
 * callback on the activity's UI thread. A SmsRequesterBuilder collects the mobile, channel,
 * captcha flag, graph data, touch points, activity and callback, and build copies them into the
 * requester's fields. sendSms adds captcha_id and a JSON positions list only when the captcha flag
 * is set, then enqueues the call on the shared OkHttpClient. parseResponse turns a successful body
 * into an SMSWraper. The callback gets error=true with null after a network failure or a non-2xx
 * status, and error=false with the wraper otherwise.
 */
package com.tortemex.news2.usercenter.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.tortemex.news2.Config;
import com.tortemex.news2.usercenter.view.GraphView;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import unnamed.HttpClient;
import unnamed.UrlUtil;

/**
 * Requests an SMS code, optionally sending the positions picked on a graph captcha.
 */
public class SmsRequester {
    public String mobile = null;
    public String channel = null;
    public List<GraphView.TouchPoint> graphPositions;
    public Activity activity;
    public GraphCodeDialog.GraphData graphData;
    public SmsCallback callback;

    /**
     * When true, sendSms reads graphData and graphPositions without null checks, so both must be
     * set through the builder.
     */
    public boolean useCaptcha = false;

    /**
     * Holds the parsed reply: code, msgcode and message come from the top level, and data is
     * filled only when code is 1. Each predicate below compares msgcode to one constant; a null
     * msgcode matches none of them.
     */
    public class SMSWraper implements Serializable {
        public static final String ERROR_NEED_VERIFICATION_CODE = "5013";
        public static final String Error_PRARMS_ERR = "-1005";
        public static final String Error_UNKOWN = "-1004";
        public static final String Error_Send_TooMuch = "9005";
        public static final String Error_Valide_Fail = "4009";
        public static final String Error_Over_limit = "9011";

        public int code;
        public String msgcode;
        public String message;
        public SMSReqResult data;

        public boolean isSendTooMuch() {
            return TextUtils.equals(Error_Send_TooMuch, msgcode);
        }

        public boolean needVerficationCode() {
            return TextUtils.equals(ERROR_NEED_VERIFICATION_CODE, msgcode);
        }

        public boolean isValideFail() {
            return TextUtils.equals(Error_Valide_Fail, msgcode);
        }


        public boolean isSendOverLimit() {
            return TextUtils.equals(Error_Over_limit, msgcode);
        }
    }

    public class SMSReqResult implements Serializable {
        public String authcode;
        public String ccl;

        public SMSReqResult() {
        }
    }

    /**
     * Returns null for a null or empty body. Otherwise the fields start at their defaults (code 0,
     * strings null) and are filled only for keys that are present. A JSON error is swallowed, so
     * text that is not JSON yields a wraper with code 0 and no data.
     */
    public final SMSWraper parseResponse(String src) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }

        SMSWraper wraper = new SMSWraper();
        try {
            JSONObject srcObj = new JSONObject(src);

            if (srcObj.has("code")) {
                wraper.code = srcObj.optInt("code");
            }

            if (srcObj.has("message")) {
                wraper.message = srcObj.optString("message");
            }

            if (srcObj.has("msgcode")) {
                wraper.msgcode = srcObj.optString("msgcode");
            }

            wraper.data = null;
            // data is built only when code is 1 and data is an object; for example,
            // {"code":0,"data":{...}} leaves data null. optString gives an empty string for a
            // missing authcode or ccl.
            if (wraper.code == 1 && srcObj.has("data")) {
                JSONObject dataObj = srcObj.optJSONObject("data");
                if (dataObj != null) {
                    wraper.data = new SMSReqResult();
                    wraper.data.authcode = dataObj.optString("authcode");
                    wraper.data.ccl = dataObj.optString("ccl");
                }
            }
        } catch (Exception ex) {
        }
        return wraper;
    }

    public void sendSms() {
        // A null or empty mobile returns without a request and without calling the callback.
        if (TextUtils.isEmpty(mobile)) {
            return;
        }

        okhttp3.FormBody.Builder builder = new FormBody.Builder();
        builder.add("mobile", mobile);
        builder.add("channel", channel);
        // platform and systemid are fixed for every request.
        builder.add("platform", "c");
        builder.add("systemid", "19");
        if(useCaptcha){
            builder.add("captcha_id", graphData.id);
            StringBuilder sb = new StringBuilder();
            // Builds a JSON array by appending "{...}," for each non-null point, then, at the last
            // index, dropping the trailing comma and closing the bracket. Two points give [{"x":a,
            // "y":b},{"x":c, "y":d}]. An empty list leaves positions as an empty string.
            for (int i = 0; i < graphPositions.size(); i++) {
                GraphView.TouchPoint point = graphPositions.get(i);
                if(i == 0)sb.append("[");
                if(point != null)sb.append("{\"x\":"+point.scaledX +", \"y\":"+point.scaledY+"},");
                if(i == graphPositions.size() - 1) {
                    sb.deleteCharAt(sb.length() - 1);
                    sb.append("]");
                }
            }
            builder.add("positions", sb.toString());
        }
        String url = UrlUtil.buildUrl(Config.SEND_SMS_URL);
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
        OkHttpClient okHttpClient = HttpClient.getInstance().getOkHttpClient();
        // enqueue runs these callbacks on a background thread, so each result is posted to the
        // activity's UI thread before the callback runs.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // activity must be set through the builder; without it this throws
                // NullPointerException on the network thread and the callback is never called.
                if (activity == null) {
                    throw new NullPointerException("context不能为空");
                }

                if (callback != null) {
                    activity.runOnUiThread(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            // error=true with no wraper signals a network failure or a
                            // non-successful status.
                            callback.onResult(true, null);
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (activity == null) {
                    throw new NullPointerException("context不能为空");
                }
                // A successful HTTP status passes the wraper, which can still be null when the
                // body is empty; any other status is reported like a network failure.
                if (response.isSuccessful()) {
                    // The body is read here on the background thread; only the parsed wraper
                    // crosses to the UI thread.
                    String body = response.body().string();
                    final SMSWraper wraper = parseResponse(body);
                    if (callback != null) {
                        activity.runOnUiThread(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                callback.onResult(false, wraper);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });
                    }
                } else {
                    // The response is closed first so its unread body is released before the
                    // failure is reported through onFailure.
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    /**
     * Copies each builder field. The positions list is the same list object the builder holds, not
     * a copy.
     */
    public SmsRequester(SmsRequesterBuilder smsRequesterBuilder) {
        mobile = smsRequesterBuilder.mobile;
        channel = smsRequesterBuilder.channel;
        useCaptcha = smsRequesterBuilder.captchaEnabled;
        graphPositions = smsRequesterBuilder.graphPositions;
        graphData = smsRequesterBuilder.graphData;
        callback = smsRequesterBuilder.callback;
        activity = smsRequesterBuilder.activity;
    }


    public interface SmsCallback{
        /**
         * error is true only for transport or HTTP-status failures. A false error can still come
         * with a null wraper when the body was empty, and server-side rejections arrive in
         * msgcode.
         */
        void onResult(boolean error, SMSWraper succ);

    }

    /**
     * Each setter stores one value and returns the builder for chaining; fields left unset stay
     * null or false.
     */
    public static class SmsRequesterBuilder {
        public GraphCodeDialog.GraphData graphData;
        public String mobile = null;
        public String channel = null;
        public boolean captchaEnabled = false;
        public List<GraphView.TouchPoint> graphPositions;
        public SmsCallback callback;
        public Activity activity;

        public SmsRequesterBuilder(){

        }

        public SmsRequesterBuilder graphData(GraphCodeDialog.GraphData graphData){
            this.graphData = graphData;
            return this;
        }

        public SmsRequesterBuilder captchaEnabled(boolean enabled){
            this.captchaEnabled = enabled;
            return this;
        }

        public SmsRequesterBuilder mobile(String mobile){
            this.mobile = mobile;
            return this;
        }

        public SmsRequesterBuilder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public SmsRequesterBuilder callback(SmsCallback callback){
            this.callback = callback;
            return this;
        }

        public SmsRequesterBuilder graphPositions(List<GraphView.TouchPoint> graphPositions) {
            this.graphPositions = graphPositions;
            return this;
        }

        public SmsRequesterBuilder channel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Each call makes a new requester from the builder's current values.
         */
        public SmsRequester build(){
            return new SmsRequester(this);
        }
    }
}
