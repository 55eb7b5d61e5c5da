/*
 * Lets the user change their password. The submit handler checks the three fields locally and only
 * then posts the old and new password with the cached token. A progress dialog that cannot be
 * dismissed blocks the screen until a reply arrives. A 200 reply shows the server's message and
 * closes the screen; 202 shows the server's message and keeps the screen open for another try; 203
 * logs out and goes to login.
 */
package cn.fenretor.eshow.module.self.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
import cn.fenretor.eshow.module.self.bean.DataReply;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class ChangePwdActivity extends RootActivity {
    @Bind(R.id.pwd_old)
    EditText mPwdOldET;
    @Bind(R.id.pwd_new_1)
    EditText mPwdNew1ET;
    @Bind(R.id.pwd_new_2)
    EditText mPwdNew2ET;
    /**
     * Assigned on each submit and cancelled by whichever callback runs.
     */
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.back, R.id.submit})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                // The text is used as typed, with no trimming, so spaces count as characters and
                // toward the length rule.
                String oldPwd = mPwdOldET.getText().toString();
                String newPwd1 = mPwdNew1ET.getText().toString();
                String newPwd2 = mPwdNew2ET.getText().toString();
                // The checks run in order: all three filled, then the two new entries equal, then
                // the length. The first one that fails shows its message and nothing is sent.
                if (!TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(newPwd1) && !TextUtils.isEmpty(newPwd2)) {
                    if (newPwd1.equals(newPwd2)) {
                        // Both bounds are inclusive: "abc12" (5 characters) is rejected, 6 to 18
                        // characters pass, 19 are rejected.
                        if (newPwd1.length() >= 6 && newPwd1.length() <= 18) {
                            mProgress = new ProgressDialog(this);
                            // Not cancelable, so the user cannot leave the dialog with back while
                            // the request is in flight.
                            mProgress.setCancelable(false);
                            mProgress.setMessage("加载中...");
                            mProgress.show();
                            // Only newPwd1 is sent, as newPassword; the old one goes as password.
                            // newPwd2 is used only for the match check.
                            OkHttpUtils.post()
                                    .url(Config.CHANGE_PWD)
                                    .addParams("token",
                                            CacheManager.getPermanent("token", String.class, ""))
                                    .addParams("password", oldPwd)
                                    .addParams("newPassword", newPwd1)
                                    .build()
                                    .execute(new Callback<DataReply>() {
                                        @Override
                                        public DataReply parseNetworkResponse(Response response) throws Exception {
                                            return new Gson().fromJson(response.body().string(), DataReply.class);
                                        }

                                        @Override
                                        public void onError(Call call, Exception e) {
                                            mProgress.cancel();
                                            T.getInstance().showShort("网络异常");
                                        }

                                        @Override
                                        public void onResponse(DataReply response) {
                                            mProgress.cancel();
                                            // 203: 登录过期, 202: 失败, 200: 成功
                                            if (response.getCode() == 203) {
                                                EMChatManager.getInstance().logout();
                                                T.getInstance().showShort("登录过期，请重新登录");
                                                CacheManager.setPermanent("is_login", false);
                                                ActivityManager.getActivityManager().finishAllActivity();
                                                startActivity(new Intent(ChangePwdActivity.this, LoginActivity.class));
                                            } else if (response.getCode() == 202) {
                                                // On failure the server's own message is shown and
                                                // the screen stays open so the user can retry.
                                                T.getInstance().showShort(response.getDesc());
                                            } else if (response.getCode() == 200) {
                                                T.getInstance().showShort(response.getDesc());
                                                // The activity closes only on success.
                                                finish();
                                            } else {
                                                // The unexpected code is logged before the generic
                                                // message, so its value can be found in the log.
                                                L.e("" + response.getCode());
                                                T.getInstance().showShort("未知错误");
                                            }
                                        }
                                    });
                        } else {
                            T.getInstance().showShort("密码长度必须在6~18之间");
                        }
                    } else {
                        T.getInstance().showShort("新密码不一致");
                    }
                } else {
                    T.getInstance().showShort("密码不能为空");
                }
                break;
        }
    }
}
