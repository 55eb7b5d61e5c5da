/*
 * Lists the user's membership orders. onCreate binds the list and sets an adapter that renders
 * each record's plan name, price and time. It then posts the saved token to the pay record
 * endpoint. A 200 reply replaces the list's contents, 203 logs the user out and sends them to
 * login, and any other code or a network failure shows a toast.
 */
package cn.fenretor.eshow.module.self.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.config.Config;
import cn.fenretor.eshow.core.activity.ActivityManager;
import cn.fenretor.eshow.core.activity.RootActivity;
import cn.fenretor.eshow.core.adapter.CommonAdapter;
import cn.fenretor.eshow.core.adapter.ViewHolder;
import cn.fenretor.eshow.core.cachemanager.CacheManager;
import cn.fenretor.eshow.core.toast.T;
import cn.fenretor.eshow.module.login.activity.LoginActivity;
import cn.fenretor.eshow.module.self.bean.VipRecordDataReply;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 消费记录：会员订单
 */
public class SpendHistoryActivity extends RootActivity {

    /**
     * Plan names indexed by vip_type 1 to 3. Slot 0 is an empty placeholder, so the type number
     * can index the array directly.
     */
    private static final String[] PLANS = {"", "1个月会员", "3个月会员", "12个月会员"};

    @Bind(R.id.list_view)
    ListView mListView;

    private List<VipRecordDataReply.DataEntity> mDataSet = new ArrayList<>();
    private CommonAdapter<VipRecordDataReply.DataEntity> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spend_history);
        ButterKnife.bind(this);
        mAdapter = new CommonAdapter<VipRecordDataReply.DataEntity>(this, mDataSet,
                R.layout.item_list_view_spend_history, null) {
            @Override
            public void convert(ViewHolder holder, VipRecordDataReply.DataEntity record) {
                int type = record.getVip_type();
                // Types outside 1 to 3, including 0 and negatives, show the generic membership
                // label. For example, type 3 shows the 12-month plan, and type 5 shows the generic
                // label.
                holder.setText(R.id.vip_type, type > 0 && type < PLANS.length ? PLANS[type] : "会员");
                // The price is shown as returned with 元 appended, so 30 gives "30元".
                holder.setText(R.id.vip_price, record.getVip_price() + "元");
                holder.setText(R.id.vip_time, record.getVip_time());
            }
        };
        mListView.setAdapter(mAdapter);
        loadData();
    }

    private void loadData() {
        OkHttpUtils.post().url(Config.PAY_DATA_LIST)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .build()
                .execute(new Callback<VipRecordDataReply>() {
                    @Override
                    public VipRecordDataReply parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), VipRecordDataReply.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        T.getInstance().showShort("网络异常");
                    }

                    @Override
                    public void onResponse(VipRecordDataReply response) {
                        // Code 203 means the login has expired. It runs the same logout sequence
                        // as the share screen: chat logout, clear is_login, close all tracked
                        // activities, then open login.
                        if (response.getCode() == 203) {
                            EMChatManager.getInstance().logout();
                            T.getInstance().showShort("登录过期，请重新登录");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(SpendHistoryActivity.this, LoginActivity.class));
                        } else if (response.getCode() == 200) {
                            // Clears the adapter's own list and refills it before notifying, so a
                            // reload shows only the latest records.
                            mDataSet.clear();
                            mDataSet.addAll(response.getData());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });
    }

    @OnClick(R.id.back)
    public void click(View v) {
        finish();
    }
}
