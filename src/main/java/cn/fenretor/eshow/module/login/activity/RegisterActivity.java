/*
 * Runs the phone-number registration screen: the user requests a verification code, fills in
 * phone, code and password, ticks the agreement toggle and submits. Both requests go out as form
 * posts through OkHttpUtils. Their JSON replies are parsed with Gson into Register and reported
 * through toasts, and a successful registration closes the screen. After a code request, an
 * ObjectAnimator repeatedly calls setCodeText to count the request button down over 60 seconds, so
 * mCodeButton and mCodeAnimator are shared between click, setCodeText and onDestroy.
 */
package cn.fenretor.eshow.module.login.activity;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.config.Config;
import cn.fenretor.eshow.core.activity.RootActivity;
import cn.fenretor.eshow.core.log.L;
import cn.fenretor.eshow.core.toast.T;
import cn.fenretor.eshow.module.login.bean.Register;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 注册页面
 */

public class RegisterActivity extends RootActivity {

    @Bind(R.id.checkbox)
    ImageView mImageView;
    @Bind(R.id.phone)
    EditText mPhoneET;
    @Bind(R.id.password)
    EditText mPwdET;
    @Bind(R.id.identifying_code)
    EditText mCodeET;
    /**
     * Agreement toggle state; it starts ticked, so submit is allowed until the user flips it off.
     */
    private boolean mIsSelect = true;
    private ProgressDialog mProgress;
    /**
     * Set from the clicked view on each code request; setCodeText writes to it, so it has to be
     * assigned before the animator starts.
     */
    private TextView mCodeButton;
    /**
     * Kept so that onDestroy can stop the countdown.
     */
    private ObjectAnimator mCodeAnimator;

    /**
     * All four clickable views share this handler and are told apart by id. The early returns in
     * the validation branches skip the network request entirely.
     */
    @OnClick({R.id.checkbox_2, R.id.getcode, R.id.submit, R.id.back})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.checkbox_2:
                mIsSelect = !mIsSelect;
                mImageView.setImageResource(mIsSelect ? R.mipmap.duihao : R.mipmap.kuang);
                break;
            case R.id.getcode:
                String phone2 = mPhoneET.getText().toString().trim();
                if (TextUtils.isEmpty(phone2)) {
                    T.getInstance().showShort("请先填写手机号");
                    return;
                }
                // Accepts exactly 11 digits with a nonzero first digit: 12345678901 passes, while
                // 01234567890 and 1234567890 fail.
                Pattern pattern = Pattern.compile("^[1-9]{1}[0-9]{10}$");
                boolean matches = pattern.matcher(phone2).matches();
                if (!matches) {
                    T.getInstance().showShort("手机号格式错误");
                    return;
                }

                // The reply only produces a toast. The countdown below starts as soon as the
                // request is queued, whether or not it succeeds.
                OkHttpUtils.post().url(Config.GET_VERIFICATION)
                        .addParams("mobile", mPhoneET.getText().toString().trim())
                        .build()
                        .execute(new Callback<Register>() {
                            @Override
                            public Register parseNetworkResponse(Response response) throws Exception {
                                // The body is read once into a string so that it can be both
                                // logged and parsed.
                                String json = response.body().string();
                                L.e(json);
                                Gson gson = new Gson();
                                return gson.fromJson(json, Register.class);
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                L.e(e);
                                T.getInstance().showShort("网络异常");
                            }

                            @Override
                            public void onResponse(Register response) {
                                // Codes 202 and 200 show the server's own description; any other
                                // code shows a generic error message.
                                if (response.getCode() == 202) {
                                    T.getInstance().showShort(response.getDesc());
                                } else if (response.getCode() == 200) {
                                    T.getInstance().showShort(response.getDesc());

                                } else {
                                    T.getInstance().showShort("未知错误");
                                }
                            }
                        });

                mCodeButton = (TextView) v;
                // The button stays unclickable until setCodeText receives 60, which blocks
                // repeated code requests during the countdown.
                mCodeButton.setClickable(false);
                // The animator reaches setCodeText through the property name codeText, so renaming
                // that method breaks the countdown. It feeds integer values ending at 60 over
                // 60000 ms, and the linear pacing makes each value last about one second.
                ObjectAnimator objectAnimator = ObjectAnimator.ofInt(this, "codeText", 60).setDuration(60000);
                objectAnimator.setInterpolator(new LinearInterpolator());
                objectAnimator.start();
                mCodeAnimator = objectAnimator;
                mCodeButton.setTextColor(Color.parseColor("#8E8E8E"));

                break;
            case R.id.submit:
                String phone = mPhoneET.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    T.getInstance().showShort("请先填写手机号");
                    return;
                }
                // The same 11-digit rule as the code request, checked again because the field may
                // have been edited since then.
                Pattern pattern1 = Pattern.compile("^[1-9]{1}[0-9]{10}$");
                boolean matches1 = pattern1.matcher(phone).matches();
                if (!matches1) {
                    T.getInstance().showShort("手机号格式错误");
                    return;
                }
                String code = mCodeET.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    T.getInstance().showShort("请输入验证码");
                    return;
                }
                String pwd = mPwdET.getText().toString().trim();
                // Length is measured after trimming, so surrounding spaces do not count: 6 to 18
                // characters pass, while 5 or 19 fail.
                if (pwd.length() < 6 || pwd.length() > 18) {
                    T.getInstance().showShort("密码长度要求6到18位");
                    return;
                }

                if (!mIsSelect) {
                    T.getInstance().showShort("请先同意条款");
                    return;
                }
                // The dialog cannot be cancelled, so the user cannot act while the request runs;
                // both onError and onResponse dismiss it.
                mProgress = new ProgressDialog(this);
                mProgress.setCancelable(false);
                mProgress.setMessage("加载中...");
                mProgress.show();

                OkHttpUtils.post().url(Config.REGISTER)
                        .addParams("mobile", mPhoneET.getText().toString().trim())
                        .addParams("password", pwd)
                        .addParams("code", code)
                        .build()
                        .execute(new Callback<Register>() {
                            @Override
                            public Register parseNetworkResponse(Response response) throws Exception {
                                String json = response.body().string();
                                L.e(json);
                                Gson gson = new Gson();
                                return gson.fromJson(json, Register.class);
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                mProgress.cancel();
                                L.e(e);
                                T.getInstance().showShort("网络异常");
                            }

                            @Override
                            public void onResponse(Register response) {
                                mProgress.cancel();
                                if (response.getCode() == 202) {
                                    T.getInstance().showShort(response.getDesc());
                                } else if (response.getCode() == 200) {
                                    T.getInstance().showShort(response.getDesc());
                                    // Only a 200 reply closes the screen; on 202 the user stays on
                                    // it.
                                    RegisterActivity.this.finish();
                                } else {
                                    T.getInstance().showShort("未知错误");
                                }
                            }
                        });

                break;
            case R.id.back:
                finish();
                break;
        }
    }

    public void setCodeText(int i) {
        // Shows the seconds left: an i of 15 gives 45. When i reaches 60, the label, colour and
        // clickability are set back to their initial state.
        mCodeButton.setText((60 - i) + "秒后重发");
        if (i == 60) {
            mCodeButton.setText("获取验证码");
            mCodeButton.setTextColor(Color.parseColor("#0080FF"));
            mCodeButton.setClickable(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that setCodeText does not keep updating the button after the
        // screen is gone. The field is null if no code was ever requested.
        if (mCodeAnimator != null) {
            mCodeAnimator.cancel();
        }
    }
}
