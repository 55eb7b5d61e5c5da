/*
 * Shows the settings screen: it restores a stored message-notification flag and applies it to the
 * chat SDK, reveals the password entry for one user type, and handles taps for back, password
 * change, about, logout and an update check. msgSwitchState is the shared state: initUI loads it
 * from CacheManager, msgSwitch flips and saves it, and switchHX pushes it into the chat options.
 * The update check and logout are asynchronous, and both can end by clearing the login flag,
 * finishing every tracked activity and opening LoginActivity.
 */
package cn.fenretor.eshow.module.self.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.config.Config;
import cn.fenretor.eshow.core.activity.ActivityManager;
import cn.fenretor.eshow.core.activity.RootActivity;
import cn.fenretor.eshow.core.application.RootApplication;
import cn.fenretor.eshow.core.cachemanager.CacheManager;
import cn.fenretor.eshow.core.log.L;
import cn.fenretor.eshow.core.toast.T;
import cn.fenretor.eshow.module.login.activity.LoginActivity;
import cn.fenretor.eshow.module.self.bean.UpdateAppDataReply;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class SettingsActivity extends RootActivity {

    @Bind(R.id.msg_switch)
    ImageView mImageView; //  信息开关
    @Bind(R.id.pwd)
    TextView mPwdTV; // 修改密码

    /**
     * Mirrors the persisted "msg_switch" value; true means sound, vibration and background
     * notifications are on.
     */
    private boolean msgSwitchState = true;
    /**
     * Created anew on each update check and cancelled from whichever network callback runs.
     */
    private ProgressDialog mProgress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding has to happen after setContentView and before initUI, which reads mImageView and
        // mPwdTV.
        ButterKnife.bind(this);

        initUI();
    }

    private void initUI() { // 初始化进入界面
        // A missing key defaults to true, so a fresh install starts with notifications on.
        msgSwitchState = CacheManager.getPermanent("msg_switch", Boolean.class, true); // 初始化状态
        mImageView.setImageResource(msgSwitchState ? R.mipmap.button_yes : R.mipmap.button_no); // 初始化图片
        // Applying the flag here makes the chat options match the saved setting every time this
        // screen opens, not only after a toggle.
        switchHX();

        // A missing type reads as -1, which, like any value other than 0, leaves the password
        // entry as the layout sets it.
        int type = CacheManager.getPermanent("user_type", Integer.class, -1);
        if (type == 0) { // 只有类型为0的用户可以修改密码
            mPwdTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts Config.APP_VERSION and reports the reply as a short toast. The dialog is
     * cancelled on both the error path and the response path.
     */
    private void checkUpdate() {
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("加载中...");
        mProgress.show();

        OkHttpUtils.post()
                .url(Config.UPDATE_APP)
                .addParams("version", Config.APP_VERSION)
                .build()
                .execute(new Callback<UpdateAppDataReply>() {
                    @Override
                    public UpdateAppDataReply parseNetworkResponse(Response response) throws Exception {
                        Gson gson = new Gson();
                        // The whole response body is parsed as JSON into UpdateAppDataReply in one
                        // step.
                        UpdateAppDataReply reply = gson.fromJson(response.body().string(), UpdateAppDataReply.class);
                        return reply;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        mProgress.cancel();
                        T.getInstance().showShort("网络异常");
                    }

                    @Override
                    public void onResponse(UpdateAppDataReply response) {
                        mProgress.cancel();
                        // Code 203 logs out of the chat SDK without waiting for a result, clears
                        // is_login, finishes every tracked activity and opens the login screen.
                        if (response.getCode() == 203) { // 登录过期
                            EMChatManager.getInstance().logout(); // 直接退出环信
                            T.getInstance().showShort("登录过期，请重新登录");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(SettingsActivity.this, LoginActivity.class));
                        } else if (response.getCode() == 202) {
                            T.getInstance().showShort(response.getDesc());
                        } else if (response.getCode() == 200) {
                            // On 200 the reply's data is passed to showShort as the message; any
                            // code not handled above is logged with L.e and reported as an unknown
                            // error.
                            T.getInstance().showShort(response.getData());
                        } else {
                            L.e(response.getCode() + "");
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });
    }

    @OnClick({R.id.back, R.id.pwd, R.id.about, R.id.exit, R.id.update})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.update:
                checkUpdate();
                break;
            case R.id.pwd: // 修改密码
                Intent i = new Intent(RootApplication.getContext(), ChangePwdActivity.class);
                startActivity(i);
                break;
            case R.id.about: // 关于我们
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.exit: // 退出登录
                T.getInstance().showShort("退出中...");
                // The logout result arrives through this callback rather than on return, so the
                // messages are posted back with runOnUiThread.
                EMChatManager.getInstance().logout(new EMCallBack() {// 此方法是异步方法
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                T.getInstance().showShort("退出成功");
                            }
                        });

                        // Only a successful chat logout clears is_login and leaves for
                        // LoginActivity; on failure the user stays here and can tap exit again.
                        CacheManager.setPermanent("is_login", false);
                        ActivityManager.getActivityManager().finishAllActivity();
                        startActivity(new Intent(SettingsActivity.this, LoginActivity.class));
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                T.getInstance().showShort("退出异常，请重试");
                            }
                        });
                    }
                });
                break;
        }
    }

    @OnClick(R.id.msg_switch)
    public void msgSwitch(ImageView imageView) { // 消息开关

        // The image is chosen from the old state before flipping. With state true the button shows
        // button_no, the state becomes false, false is saved, and switchHX turns all four
        // notification options off.
        if (msgSwitchState) {
            imageView.setImageResource(R.mipmap.button_no);
        } else {
            imageView.setImageResource(R.mipmap.button_yes);
        }

        msgSwitchState = !msgSwitchState;

        CacheManager.setPermanent("msg_switch", msgSwitchState); // 值和上一状态相反
        switchHX();
    }

    private void switchHX() {
        EMChatOptions chatOptions = EMChatManager.getInstance().getChatOptions();
        // The same flag drives all four options, so they are always on or off together.
        chatOptions.setNotifyBySoundAndVibrate(msgSwitchState);
        chatOptions.setNoticeBySound(msgSwitchState);
        chatOptions.setNoticedByVibrate(msgSwitchState);
        chatOptions.setShowNotificationInBackgroud(msgSwitchState);
    }
}
