/*
 * Screen for resetting a password with an SMS code: the user enters a phone number, requests a
 * code, then submits the phone number, code and new password. Every button goes through click,
 * which checks the input, posts form parameters with OkHttpUtils and parses the JSON reply into
 * Register with Gson. Requesting a code starts a 60-second ObjectAnimator that counts down on the
 * button through setCodeText and re-enables the button at the end. onDestroy cancels that
 * animator, and the terms toggle mIsSelect must be on before submit sends anything.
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
import cn.fenretor.eshow.core.toast.T;
import cn.fenretor.eshow.module.login.bean.Register;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

public class ForgetActivity extends RootActivity {

    @Bind(R.id.phone)
    EditText mUserPhoneEditText;
    @Bind(R.id.code)
    EditText mUserCodeEditText;
    @Bind(R.id.password)
    EditText mPwdET;

    /**
     * Set to the clicked getcode view before the countdown starts, because setCodeText writes to
     * it on every animator update.
     */
    private TextView mCodeButton;
    private ObjectAnimator mCodeAnimator;
    private ProgressDialog mProgress;
    private String mPhone;
    /**
     * Accepts exactly 11 digits whose first digit is 1 to 9; a 10- or 12-digit entry, or one
     * starting with 0, fails.
     */
    private Pattern mPattern = Pattern.compile("^[1-9]{1}[0-9]{10}$");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        // Binding must follow setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further setCodeText calls once the activity is gone.
        if (mCodeAnimator != null) {
            mCodeAnimator.cancel();
        }
    }
    @Bind(R.id.checkbox)
    ImageView mImageView;
    /**
     * Starts true, so submit passes the terms check until the user toggles checkbox_2.
     */
    private boolean mIsSelect = true;
    @OnClick({ R.id.submit, R.id.back,R.id.getcode ,R.id.checkbox_2})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:

                // Checks run in order: phone empty, phone format, code empty, password length,
                // terms. The first failure shows a toast and returns before any request is sent.
                mPhone = mUserPhoneEditText.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    T.getInstance().showShort("请输入手机号");
                    return;
                }
                if (!mPattern.matcher(mPhone).matches()) {
                    T.getInstance().showShort("手机号格式错误！");
                    return;
                }

                String userCode = mUserCodeEditText.getText().toString().trim();
                if (TextUtils.isEmpty(userCode)) {
                    T.getInstance().showShort("请输入验证码！");
                    return;
                }

                String trim = mPwdET.getText().toString().trim();
                int length = trim.length();
                // The length is taken after trimming, so "  abc123  " counts as 6 and is sent
                // without the spaces.
                if (length < 6 || length > 18) {
                    T.getInstance().showShort("密码长度要求6到18位");
                    return;
                }
                if (!mIsSelect){
                    T.getInstance().showShort("请先同意条款");
                    return;
                }
                // The dialog cannot be cancelled by the user, so the screen stays blocked until
                // onError or onResponse cancels it.
                mProgress = new ProgressDialog(this);
                mProgress.setCancelable(false);
                mProgress.setMessage("加载中...");
                mProgress.show();
                OkHttpUtils
                        .post()
                        .url(Config.RESET_PWD)
                        .addParams("mobile",mUserPhoneEditText.getText().toString().trim())
                        .addParams("password",trim)
                        .addParams("code",userCode)
                        .build()
                        .execute(new Callback<Register>() {
                            @Override
                            public Register parseNetworkResponse(Response response) throws Exception {
                                String netData = response.body().string();
                                Gson gson = new Gson();
                                Register register = gson.fromJson(netData, Register.class);
                                return register;
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                mProgress.cancel();
                                T.getInstance().showShort("网络异常");
                            }

                            @Override
                            public void onResponse(Register response) {
                                mProgress.cancel();
                                // Codes 200 and 202 both show the server's desc text, and any
                                // other code shows a generic message. The screen stays open in
                                // every case.
                                if (response.getCode()==202){
                                    T.getInstance().showShort(response.getDesc());
                                }else if (response.getCode()==200){
                                    T.getInstance().showShort(response.getDesc());
                                }else {
                                    T.getInstance().showShort("未知错误");
                                }
                            }
                        });
                break;
            case R.id.getcode:
                mPhone = mUserPhoneEditText.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    T.getInstance().showShort("请输入手机号");
                    return;
                }
                if (!mPattern.matcher(mPhone).matches()){
                    T.getInstance().showShort("手机号格式错误");
                    return;
                }
                // Unlike submit, this request shows no progress dialog, and the countdown below
                // starts as soon as the request is queued, whatever its outcome.
                OkHttpUtils
                        .post()
                        .url(Config.GET_RESET_VERIFICATION)
                        .addParams("mobile",mPhone)
                        .build()
                        .execute(new Callback<Register>() {
                            @Override
                            public Register parseNetworkResponse(Response response) throws Exception {
                                String jsonData = response.body().string();
                                Gson gson = new Gson();
                                Register register = gson.fromJson(jsonData, Register.class);
                                return register;
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                T.getInstance().showShort("网络异常");
                            }

                            @Override
                            public void onResponse(Register response) {
                                if (response.getCode()==202){
                                    T.getInstance().showShort(response.getDesc());
                                }else if (response.getCode()==200){
                                    T.getInstance().showShort(response.getDesc());
                                }else {
                                    T.getInstance().showShort("未知错误");
                                }
                            }
                        });
                mCodeButton = (TextView) view;
                mCodeButton.setClickable(false);
                // Drives setCodeText through the "codeText" property for the resend countdown
                ObjectAnimator anim = ObjectAnimator.ofInt(this, "codeText", 60).setDuration(60*1000);
                // With linear interpolation the value climbs evenly, about one unit per second
                // over 60 seconds, so 60 - i reads as the seconds left.
                anim.setInterpolator(new LinearInterpolator());
                anim.start();
                mCodeAnimator = anim;
                // The button is greyed for the countdown, and setCodeText restores the blue colour
                // when it ends.
                mCodeButton.setTextColor(Color.parseColor("#8E8E8E"));
                break;
            case R.id.checkbox_2:
                // Flips the terms flag and swaps the icon to match: duihao when selected, kuang
                // when not.
                mIsSelect = !mIsSelect;
                mImageView.setImageResource(mIsSelect?R.mipmap.duihao:R.mipmap.kuang);
                break;
        }
    }

    /**
     * Receives each animated value as i, and i = 15 shows "45秒后重发". When i reaches 60 the label,
     * colour and clickability reset, so another code can be requested.
     */
    public void setCodeText(int i){
        mCodeButton.setText( (60-i) + "秒后重发");
        if (i == 60){
            mCodeButton.setText("获取验证码");
            mCodeButton.setTextColor(Color.parseColor("#0080FF"));
            mCodeButton.setClickable(true);
        }
    }
}
