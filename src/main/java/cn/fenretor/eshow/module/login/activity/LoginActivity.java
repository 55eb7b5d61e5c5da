/*
 * Signs a user in through three chained steps. First a login request returns a token, then a
 * profile request's fields are cached, and last the chat server login uses the profile's chat id
 * with the same password. Each step starts only from the previous step's success. mProgress, shown
 * before the first request, is cancelled on any failure or at the end. Only the last step sets
 * is_login and opens MainActivity, and when is_login is already set, onCreate skips all of this.
 */
package cn.fenretor.eshow.module.login.activity;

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
import cn.fenretor.eshow.core.activity.RootActivity;
import cn.fenretor.eshow.core.cachemanager.CacheManager;
import cn.fenretor.eshow.core.log.L;
import cn.fenretor.eshow.core.toast.T;
import cn.fenretor.eshow.module.homepage.activity.MainActivity;
import cn.fenretor.eshow.module.login.bean.LoginDataReply;
import cn.fenretor.eshow.module.self.bean.UserData;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登录页面
 */
public class LoginActivity extends RootActivity {

    @Bind(R.id.phone)
    EditText mPhoneET;
    @Bind(R.id.password)
    EditText mPwdET;
    /**
     * Blocking dialog shared by the whole chain; login creates it, and whichever step ends the
     * chain cancels it.
     */
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 已登录则直接进入主页
        if (CacheManager.getPermanent("is_login", Boolean.class, false)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // Returning before setContentView and ButterKnife.bind leaves no layout and the fields
            // null on this finishing activity.
            return;
        }
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.login, R.id.register, R.id.forget})
    public void click(View v) {
        // Login, register and forget share this handler; any other id does nothing.
        switch (v.getId()) {
            case R.id.login:
                login();
                break;
            case R.id.register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.forget:
                startActivity(new Intent(this, ForgetActivity.class));
                break;
        }
    }

    private void login() {
        // Both inputs are trimmed, so a field holding only spaces counts as empty below. pwd is
        // final because the callback hands it on to loadUserData and then to the chat login.
        String phone = mPhoneET.getText().toString().trim();
        final String pwd = mPwdET.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            T.getInstance().showShort("请先填写手机号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            T.getInstance().showShort("请输入密码");
            return;
        }
        mProgress = new ProgressDialog(this);
        // The dialog can't be dismissed by the user, so every branch that ends the chain must
        // cancel it, or the screen stays blocked.
        mProgress.setCancelable(false);
        mProgress.setMessage("加载中...");
        mProgress.show();
        OkHttpUtils.post().url(Config.LOGIN)
                .addParams("mobile", phone)
                .addParams("password", pwd)
                .build()
                .execute(new Callback<LoginDataReply>() {
                    @Override
                    public LoginDataReply parseNetworkResponse(Response response) throws Exception {
                        // Reads the whole body as a string and parses it with Gson into
                        // LoginDataReply.
                        return new Gson().fromJson(response.body().string(), LoginDataReply.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        mProgress.cancel();
                        L.e(e);
                        T.getInstance().showShort("网络异常");
                    }

                    @Override
                    public void onResponse(LoginDataReply response) {
                        // Code 200 is success. The token is stored before loadUserData because
                        // that request reads it back from the cache instead of taking it as a
                        // parameter.
                        if (response.getCode() == 200) {
                            CacheManager.setPermanent("token", response.getData().getToken());
                            loadUserData(pwd);
                        } else {
                            mProgress.cancel();
                            // Code 202 shows the server's own desc text; any other code shows a
                            // generic error.
                            T.getInstance().showShort(response.getCode() == 202 ? response.getDesc() : "未知错误");
                        }
                    }
                });
    }

    /**
     * 取用户资料存入缓存，再登录聊天服务器
     */
    private void loadUserData(final String pwd) {
        // The token is the one login stored in the permanent cache just before this call.
        OkHttpUtils.post().url(Config.GET_USER_DATA)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .build()
                .execute(new Callback<UserData>() {
                    @Override
                    public UserData parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), UserData.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        mProgress.cancel();
                        T.getInstance().showShort("网络异常");
                    }

                    @Override
                    public void onResponse(UserData response) {
                        // Any code other than 200 ends the chain here with a generic message,
                        // before any profile field is cached.
                        if (response.getCode() != 200) {
                            mProgress.cancel();
                            T.getInstance().showShort("未知错误");
                            return;
                        }
                        UserData.DataEntity data = response.getData();
                        // Each profile field is cached under its own key before the chat login. If
                        // that login then fails, these values stay cached while is_login is still
                        // unset.
                        CacheManager.setPermanent("user_id", data.getUser_id());
                        CacheManager.setPermanent("user_head", data.getUser_head());
                        CacheManager.setPermanent("user_nickname", data.getUser_nickname());
                        CacheManager.setPermanent("user_yixiu", data.getUser_yixiu());
                        CacheManager.setPermanent("user_yixiu_modify", data.getUser_yixiu_modify());
                        CacheManager.setPermanent("user_address", data.getUser_address());
                        CacheManager.setPermanent("user_signature", data.getUser_signature());
                        CacheManager.setPermanent("user_vip", data.getUser_vip());
                        CacheManager.setPermanent("user_type", data.getUser_type());
                        // The chat login uses the profile's chat id together with the password the
                        // user typed, not a separate chat password.
                        loginChat(data.getUser_hxid(), pwd);
                    }
                });
    }

    private void loginChat(String hxid, String pwd) {
        // Each result is posted with runOnUiThread, so the dialog, toasts and activity start run
        // on the main thread whatever thread the chat callback arrives on.
        EMChatManager.getInstance().login(hxid, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgress.cancel();
                        // is_login is set only once all three steps have succeeded; onCreate
                        // checks it on the next launch to skip this screen.
                        CacheManager.setPermanent("is_login", true);
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // finish drops the login screen, so Back from MainActivity does not return
                        // here.
                        finish();
                    }
                });
            }

            @Override
            public void onError(int code, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the token and profile stay cached but is_login stays unset,
                        // so the user stays here and can try again.
                        mProgress.cancel();
                        L.e("loginChat", message);
                        T.getInstance().showShort("登录聊天服务器失败");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
