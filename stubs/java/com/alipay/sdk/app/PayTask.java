/*
 * Stand-in for the Alipay SDK's PayTask (billing, not rebuilt). It always answers unpaid:
 * resultStatus 4000, the order was not paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Runs on the caller's thread, as the SDK's pay does. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
