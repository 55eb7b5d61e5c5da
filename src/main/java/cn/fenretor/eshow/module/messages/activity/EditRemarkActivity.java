/*
 * Lets the user type a remark name for another user and submits it to the server, either as part
 * of a friend request or as a rename of an existing contact. The caller's intent picks the mode
 * and supplies the user id and the starting name. Submit trims and checks the text, shows a
 * blocking progress dialog, then posts the token, user id and remark. The response code decides
 * the outcome: 203 logs out and restarts at login, 200 shows the server's description, and
 * anything else is logged and reported as an unknown error.
 */
package cn.fenretor.eshow.module.messages.activity;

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
import cn.fenretor.eshow.module.messages.bean.DataReply;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class EditRemarkActivity extends RootActivity {

    @Bind(R.id.name)
    EditText mRemarkName;

    /**
     * Target user id from the "user_id" extra; it is sent unchanged as the "userId" parameter.
     */
    private String mUserId;
    private String mName;
    /**
     * True only when the caller passed "add_friends" as true; it picks the endpoint and whether
     * the screen closes on success.
     */
    private boolean mIsAddFriends;
    /**
     * Recreated on every submit; each network callback cancels whatever dialog is current at that
     * moment.
     */
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_remark);
        // The extras are read before binding, and binding happens before initUI, because initUI
        // writes mName into the bound field.
        initIntent();
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        mRemarkName.setText(mName);
    }

    private void initIntent() {
        mUserId = getIntent().getStringExtra("user_id");
        mName = getIntent().getStringExtra("name");
        // A missing extra defaults to false, so callers that only pass "user_id" and "name" get
        // the rename flow.
        mIsAddFriends = getIntent().getBooleanExtra("add_friends", false);
    }

    @OnClick(R.id.back)
    public void back(View v) {
        finish();
    }

    @OnClick({R.id.del, R.id.submit})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Trimming means input of only spaces becomes "" and is rejected below, so no
                // request is sent.
                String remark = mRemarkName.getText().toString().trim();
                if (TextUtils.isEmpty(remark)) {
                    // Empty input only shows a toast; nothing else changes and the screen stays
                    // open.
                    T.getInstance().showShort("请完善信息");
                } else {

                    if (mIsAddFriends) {
                        // The dialog cannot be dismissed by the user, so it stays up until one of
                        // the callbacks cancels it.
                        mProgress = new ProgressDialog(this);
                        mProgress.setCancelable(false);
                        mProgress.setMessage("加载中...");
                        mProgress.show();
                        // The token comes from the permanent cache with "" as its default, so a
                        // missing token is still sent, as an empty value.
                        OkHttpUtils.post().url(Config.ADD_FRIENDS)
                                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                                .addParams("userId", mUserId)
                                .addParams("remark", remark)
                                .build().execute(new Callback<DataReply>() {
                            @Override
                            public DataReply parseNetworkResponse(Response response) throws Exception {
                                // Runs inside the HTTP library's callback and turns the raw JSON
                                // body into a DataReply for onResponse.
                                return new Gson().fromJson(response.body().string(), DataReply.class);
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                // Any transport or parse failure ends here: the dialog is closed
                                // and a generic network error toast is shown, with no retry.
                                mProgress.cancel();
                                T.getInstance().showShort("网络异常");
                            }

                            @Override
                            public void onResponse(DataReply response) {
                                mProgress.cancel();
                                // Code 203 is treated as an expired login: the chat session is
                                // logged out, the stored login flag is set to false, all tracked
                                // activities are finished, and the login screen is started from
                                // this one.
                                if (response.getCode() == 203) {
                                    EMChatManager.getInstance().logout();
                                    T.getInstance().showShort("登录过期，请重新登录");
                                    CacheManager.setPermanent("is_login", false);
                                    ActivityManager.getActivityManager().finishAllActivity();
                                    startActivity(new Intent(EditRemarkActivity.this, LoginActivity.class));
                                } else if (response.getCode() == 200) {
                                    T.getInstance().showShort(response.getDesc());
                                    // In add mode a successful request closes the screen, so the
                                    // user returns to the profile, which reloads its data in
                                    // onResume.
                                    finish();
                                } else {
                                    L.e("" + response.getCode());
                                    T.getInstance().showShort("未知错误");
                                }
                            }
                        });
                    } else {
                        mProgress = new ProgressDialog(this);
                        mProgress.setCancelable(false);
                        mProgress.setMessage("加载中...");
                        mProgress.show();
                        // Rename mode posts the same three parameters to a different endpoint and
                        // handles the reply codes the same way.
                        OkHttpUtils.post().url(Config.EDIT_USER_NAME)
                                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                                .addParams("userId", mUserId)
                                .addParams("remark", remark)
                                .build().execute(new Callback<DataReply>() {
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
                                if (response.getCode() == 203) {
                                    EMChatManager.getInstance().logout();
                                    T.getInstance().showShort("登录过期，请重新登录");
                                    CacheManager.setPermanent("is_login", false);
                                    ActivityManager.getActivityManager().finishAllActivity();
                                    startActivity(new Intent(EditRemarkActivity.this, LoginActivity.class));
                                } else if (response.getCode() == 200) {
                                    // Unlike add mode, success here only shows the server's
                                    // message and leaves the screen open.
                                    T.getInstance().showShort(response.getDesc());
                                } else {
                                    L.e("" + response.getCode());
                                    T.getInstance().showShort("未知错误");
                                }
                            }
                        });
                    }

                }
                break;

            case R.id.del:
                // The clear button only empties the field; nothing is sent.
                mRemarkName.setText("");
                break;
        }
    }
}
