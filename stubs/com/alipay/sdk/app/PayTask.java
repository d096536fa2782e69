// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): billing is a remote service that is
// not here, so every payment answers as cancelled by the user (resultStatus "6001"). Only a test
// may call setTestAnswersPaid(true); then a payment answers paid (resultStatus "9000") with a
// result that carries the out_trade_no and total_amount of the order string (read from its
// URL-encoded biz_content JSON, or from a plain out_trade_no parameter).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean sAnswersPaid = false;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes every later payment answer paid (true) or cancelled (false). */
    public static void setTestAnswersPaid(boolean paid) {
        sAnswersPaid = paid;
    }

    /** Answers at once, as a map with the keys resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = new HashMap<>();
        if (sAnswersPaid) {
            answer.put("resultStatus", "9000");
            answer.put("result", paidResult(orderInfo));
            answer.put("memo", "");
        } else {
            answer.put("resultStatus", "6001");
            answer.put("result", "");
            answer.put("memo", "用户中途取消");
        }
        Log.i("PayTask", "payV2 answers " + answer.get("resultStatus"));
        return answer;
    }

    private static String paidResult(String orderInfo) {
        JSONObject bizContent = new JSONObject();
        String appId = "";
        String outTradeNo = "";
        if (orderInfo != null) {
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String key = pair.substring(0, eq);
                String value = decode(pair.substring(eq + 1));
                if ("biz_content".equals(key)) {
                    try {
                        bizContent = new JSONObject(value);
                    } catch (JSONException e) {
                        Log.w("PayTask", "biz_content is not JSON: " + value);
                    }
                } else if ("app_id".equals(key)) {
                    appId = value;
                } else if ("out_trade_no".equals(key)) {
                    outTradeNo = value;
                }
            }
        }
        try {
            JSONObject response = new JSONObject();
            response.put("code", "10000");
            response.put("msg", "Success");
            response.put("app_id", appId);
            response.put("out_trade_no", bizContent.optString("out_trade_no", outTradeNo));
            response.put("total_amount", bizContent.optString("total_amount"));
            JSONObject result = new JSONObject();
            result.put("alipay_trade_app_pay_response", response);
            result.put("sign_type", "RSA2");
            return result.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
