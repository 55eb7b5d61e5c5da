/*
 * Shows a VIP payment screen for an amount and type passed in by the starting Intent and runs an
 * Alipay payment for it. Tapping pay shows a blocking progress dialog and posts the token, type
 * and price to the server. On a 200 reply the pay info string goes to PayTask on a new thread. The
 * result string comes back to the main thread through mHandler as an SDK_PAY_FLAG message and is
 * turned into a toast.
 */
package cn.fenretor.eshow.module.self.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.config.Config;
import cn.fenretor.eshow.core.activity.ActivityManager;
import cn.fenretor.eshow.core.activity.RootActivity;
import cn.fenretor.eshow.core.cachemanager.CacheManager;
import cn.fenretor.eshow.core.log.L;
import cn.fenretor.eshow.core.toast.T;
import cn.fenretor.eshow.module.login.activity.LoginActivity;
import cn.fenretor.eshow.module.self.bean.PayDataReply;
import cn.fenretor.eshow.module.self.pay.PayResult;

import com.alipay.sdk.app.PayTask;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class PayVIPActivity extends RootActivity {

    /**
     * Message code mHandler uses to recognise a payment result; messages with any other code are
     * ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    @Bind(R.id.how_much)
    TextView mHowMuchTV;
    @Bind(R.id.name)
    TextView mNameTV;
    /**
     * The amount and type come from the Intent extras money and type, and both are sent unchanged
     * as price and type.
     */
    private String mHowMuch;
    private String mType;
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_vip);
        ButterKnife.bind(this);
        // initIntent must run before initData, which displays mHowMuch.
        initIntent();
        initData();
    }

    private void initData() {
        // The amount string is shown as received, followed by the yuan unit; it is not parsed or
        // formatted.
        mHowMuchTV.setText(mHowMuch + "元");
        mNameTV.setText("当前账号：" + CacheManager.getPermanent("user_yixiu", String.class, ""));
    }

    private void initIntent() {
        Intent intent = getIntent();
        mHowMuch = intent.getStringExtra("money");
        mType = intent.getStringExtra("type");
        L.e("type", mType);
    }

    @OnClick({R.id.back, R.id.pay})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.pay:
                pay();
                break;
        }
    }

    private void pay() {

        getPayInfo();

    }


    /**
     * Created along with the activity on the main thread, so handleMessage runs there and can show
     * toasts. The payment thread only posts a message to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult is built from the raw result string, and its status code decides
                    // which toast is shown.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayVIPActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayVIPActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(PayVIPActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
            }
        }
    };

    private void getPayInfo() {
        mProgress = new ProgressDialog(this);
        // The user cannot dismiss the dialog. Both onError and onResponse cancel it, so it stays
        // up until the request ends.
        mProgress.setCancelable(false);
        mProgress.setMessage("加载中...");
        mProgress.show();
        OkHttpUtils.post()
                .url(Config.GET_USER_PAY_DATA)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .addParams("type", mType)
                .addParams("price", mHowMuch)
                .build()
                .execute(new Callback<PayDataReply>() {
                    @Override
                    public PayDataReply parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), PayDataReply.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        mProgress.cancel();
                        T.getInstance().showShort("网络异常");
                        return;
                    }

                    @Override
                    public void onResponse(PayDataReply response) {
                        mProgress.cancel();
                        // Code 203 is handled as an expired login: chat logout, is_login cleared,
                        // all activities finished and the login screen started.
                        if (response.getCode() == 203) {
                            EMChatManager.getInstance().logout();
                            T.getInstance().showShort("登录过期，请重新登录");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(PayVIPActivity.this,
                                    LoginActivity.class));
                            return;
                        } else if (response.getCode() == 202) {
                            T.getInstance().showShort(response.getDesc());
                            return;
                        } else if (response.getCode() == 200) {
                            String payInfo = response.getData().getPayinfo();

                            L.e("payInfo", payInfo);

                            alipay(payInfo);
                        } else {
                            L.e(response.getCode() + "");
                            T.getInstance().showShort("未知错误");
                            return;
                        }
                    }
                });
    }

    private void alipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayVIPActivity.this);
                // pay blocks until the payment flow returns its result string, which is then
                // carried to mHandler as msg.obj.
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
