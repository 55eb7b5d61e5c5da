/*
 * Shows the prices of three VIP plans and opens payment for the plan the user picks. onCreate
 * binds the views and calls loadData, which posts the cached token to the VIP info endpoint while
 * a progress dialog blocks the screen. The reply is parsed with Gson, and its code decides the
 * outcome: force a new login, show the server's message, fill in the price views, or report an
 * unknown error. A 200 reply stores the three prices in fields that click later passes to
 * PayVIPActivity, so the money extras are set only after a successful load.
 */
package cn.fenretor.eshow.module.self.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import cn.fenretor.eshow.module.self.bean.VIPInfoDataReply;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class VIPActivity extends RootActivity {
    @Bind(R.id.m_1)
    TextView mM1;
    @Bind(R.id.m_3)
    TextView mM3;
    @Bind(R.id.m_3_z)
    TextView mM3Z;
    @Bind(R.id.m_12)
    TextView mM12;
    @Bind(R.id.m_12_z)
    TextView mM12Z;

    /**
     * A new dialog is made on each loadData call, and only the network callbacks close it.
     */
    private ProgressDialog mProgress;
    /**
     * Price strings taken from data entries 0, 1 and 2, without the 元 suffix; they stay null until
     * a 200 reply arrives.
     */
    private String mM1M;
    private String mM3M;
    private String mM12M;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        // Binding must come after setContentView so the ids resolve, and before loadData because
        // onResponse writes to the bound TextViews.
        ButterKnife.bind(this);
        loadData();
    }

    private void loadData() {
        mProgress = new ProgressDialog(this);
        // The dialog cannot be cancelled, so the screen stays blocked until onError or onResponse
        // closes it.
        mProgress.setCancelable(false);
        mProgress.setMessage("加载中...");
        mProgress.show();

        // The token comes from the permanent cache, and an empty string is sent when none is
        // stored.
        OkHttpUtils.post().url(Config.GET_VIP_INFO)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .build().execute(new Callback<VIPInfoDataReply>() {
            @Override
            public VIPInfoDataReply parseNetworkResponse(Response response) throws Exception {
                // The whole body is read as a string and mapped to VIPInfoDataReply; a body that
                // does not parse throws from here.
                return new Gson().fromJson(response.body().string(), VIPInfoDataReply.class);
            }

            @Override
            public void onError(Call call, Exception e) {
                mProgress.cancel();
                T.getInstance().showShort("网络异常");
            }

            @Override
            public void onResponse(VIPInfoDataReply response) {
                mProgress.cancel();
                // Code 203 ends the session: it logs out of chat, sets is_login to false, finishes
                // the tracked activities and opens LoginActivity.
                if (response.getCode() == 203) {
                    EMChatManager.getInstance().logout();
                    T.getInstance().showShort("登录过期，请重新登录");
                    CacheManager.setPermanent("is_login", false);
                    ActivityManager.getActivityManager().finishAllActivity();
                    startActivity(new Intent(VIPActivity.this, LoginActivity.class));
                } else if (response.getCode() == 202) {
                    T.getInstance().showShort(response.getDesc());
                } else if (response.getCode() == 200) {
                    // At least three data entries are needed, in the order 1, 3 and 12 months;
                    // with fewer, get throws IndexOutOfBoundsException.
                    mM1M = response.getData().get(0).getVip_price() + "";
                    mM3M = response.getData().get(1).getVip_price() + "";
                    mM12M = response.getData().get(2).getVip_price() + "";
                    mM1.setText(mM1M + "元");
                    mM3.setText(mM3M + "元");
                    // The discount fraction times ten gives the 折 figure, so a discount of 0.8
                    // shows as "8.0折".
                    mM3Z.setText(response.getData().get(1).getVip_discount() * 10.0F + "折");
                    mM12.setText(mM12M + "元");
                    mM12Z.setText(response.getData().get(2).getVip_discount() * 10.0F + "折");
                } else {
                    // Any other code is logged so it can be traced, and the user sees a generic
                    // message.
                    L.e(response.getCode() + "");
                    T.getInstance().showShort("未知错误");
                }
            }
        });
    }

    /**
     * The type extra "1", "2" or "3" goes with the price from data entry 0, 1 or 2.
     */
    @OnClick({R.id.spend_history, R.id.fl_1, R.id.fl_3, R.id.fl_12, R.id.back})
    public void click(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.fl_1:
                intent = new Intent(this, PayVIPActivity.class);
                intent.putExtra("money", mM1M);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.fl_3:
                intent = new Intent(this, PayVIPActivity.class);
                intent.putExtra("money", mM3M);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.fl_12:
                intent = new Intent(this, PayVIPActivity.class);
                intent.putExtra("money", mM12M);
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.spend_history:
                startActivity(new Intent(this, SpendHistoryActivity.class));
                break;
        }
    }
}
