// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), written from its callers: no Alipay here, so every payment answers 6001 (user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "支付宝不可用，支付未进行");
        result.put("result", "");
        return result;
    }

    public String getVersion() {
        return "stand-in";
    }
}
