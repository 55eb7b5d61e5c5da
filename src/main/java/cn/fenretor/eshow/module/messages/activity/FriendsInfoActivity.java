/*
 * Shows another user's profile and the actions that fit their friend status. The user id comes
 * from the intent; every onResume posts it with the cached token to the user-data endpoint and
 * fills in the views from the reply. The reply also sets which friend buttons are visible. Fields
 * cached from that reply feed the click handler, which opens detail screens, chat or the remark
 * editor, or posts a friend deletion. Reply code 203 sends the user back to login, 200 is success,
 * and other codes are logged and reported as unknown errors.
 */
package cn.fenretor.eshow.module.messages.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import cn.fenretor.eshow.core.cachemanager.CacheManager;
import cn.fenretor.eshow.core.imageLoader.ImageLoader;
import cn.fenretor.eshow.core.log.L;
import cn.fenretor.eshow.core.toast.T;
import cn.fenretor.eshow.module.login.activity.LoginActivity;
import cn.fenretor.eshow.module.messages.bean.DataReply;
import cn.fenretor.eshow.module.messages.bean.UserDataReply;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class FriendsInfoActivity extends RootActivity {

    @Bind(R.id.remarks)
    TextView mNameTV;
    @Bind(R.id.remark)
    ImageView mRemark;
    @Bind(R.id.user_yixiu)
    TextView mUserYiXiuTV;
    @Bind(R.id.address)
    TextView mAddressTV;
    @Bind(R.id.user_head)
    ImageView mUserHead;
    @Bind(R.id.send_msg)
    TextView mSendMsg;
    @Bind(R.id.del_user)
    TextView mDelUser;
    @Bind(R.id.add_user)
    TextView mAddUser;

    /**
     * Recreated for each request; callbacks cancel whichever instance is current when they run.
     */
    private ProgressDialog mProgress;
    private String mUserId;
    /**
     * Cached from the last successful load; these stay null until a load with code 200 returns,
     * and the click handler forwards them as they are.
     */
    private String mUserHXId;
    private String mImgUrl;
    private String mNickname;
    private String mAddress;
    private String mYiXiu;
    private String mSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_info);
        initIntent();
        // No view setup happens here; the views are first filled when loadData returns in
        // onResume.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made elsewhere, such as a remark edited or a
        // friend request sent from EditRemarkActivity, once the user comes back.
        loadData();
    }

    private void loadData() {
        mProgress = new ProgressDialog(this);
        mProgress.setCancelable(false);
        mProgress.setMessage("加载中...");
        mProgress.show();
        // Sends the cached token, with "" as its default, and the target user id.
        OkHttpUtils.post().url(Config.USER_DATA)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .addParams("userId", mUserId)
                .build().execute(new Callback<UserDataReply>() {
            @Override
            public UserDataReply parseNetworkResponse(Response response) throws Exception {
                return new Gson().fromJson(response.body().string(), UserDataReply.class);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Failures are logged before the dialog is closed, so a lost request still leaves
                // a trace in the log.
                L.e(e);
                mProgress.cancel();
                T.getInstance().showShort("网络异常");
            }

            @Override
            public void onResponse(UserDataReply response) {
                mProgress.cancel();
                // Expired login: the chat session is logged out, the login flag is cleared, all
                // tracked activities are finished and the login screen is opened.
                if (response.getCode() == 203) {
                    EMChatManager.getInstance().logout();
                    T.getInstance().showShort("登录过期，请重新登录");
                    CacheManager.setPermanent("is_login", false);
                    ActivityManager.getActivityManager().finishAllActivity();
                    startActivity(new Intent(FriendsInfoActivity.this, LoginActivity.class));
                } else if (response.getCode() == 200) {
                    // The head URL is kept because the profile-detail and chat screens are later
                    // given it too.
                    mImgUrl = response.getData().getUser_head();
                    ImageLoader.getInstance().loadImage(mUserHead, mImgUrl, R.mipmap.jiazai, R.mipmap.jzsb);

                    String remark = response.getData().getUser_remark();
                    mNickname = response.getData().getUser_nickname();
                    // A non-empty remark wins over the nickname, for example remark "Coach" and
                    // nickname "Amy" shows "Coach", while an empty or null remark shows "Amy". The
                    // chat and remark screens later read this text.
                    if (TextUtils.isEmpty(remark)) {
                        mNameTV.setText(mNickname);
                    } else {
                        mNameTV.setText(remark);
                    }

                    mAddress = response.getData().getUser_location();
                    mAddressTV.setText(mAddress);

                    mYiXiu = response.getData().getUser_yixiu();
                    // The raw id is shown after a fixed label prefix.
                    mUserYiXiuTV.setText("艺秀号：" + mYiXiu);

                    mUserHXId = response.getData().getUser_hxid();
                    int friendTag = response.getData().getUser_is_friend();
                    mSign = response.getData().getUser_signature();

                    // 0: not a friend, 1: friend, 2: hide all friend actions
                    L.e("friendTag", friendTag);
                    // INVISIBLE on the remark icon keeps its layout space, while GONE on the
                    // buttons removes them. A value other than 0, 1 or 2 matches no case and
                    // leaves every visibility as it was.
                    switch (friendTag) {
                        case 0:
                            mRemark.setVisibility(View.INVISIBLE);
                            mAddUser.setVisibility(View.VISIBLE);
                            mDelUser.setVisibility(View.GONE);
                            mSendMsg.setVisibility(View.GONE);
                            break;
                        case 1:
                            mRemark.setVisibility(View.VISIBLE);
                            mAddUser.setVisibility(View.GONE);
                            mDelUser.setVisibility(View.VISIBLE);
                            mSendMsg.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            mRemark.setVisibility(View.INVISIBLE);
                            mAddUser.setVisibility(View.GONE);
                            mDelUser.setVisibility(View.GONE);
                            mSendMsg.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    L.e("" + response.getCode());
                    T.getInstance().showShort("未知错误");
                }
            }
        });
    }

    private void initIntent() {
        mUserId = getIntent().getStringExtra("user_id");
    }

    @OnClick({R.id.talent, R.id.pdf, R.id.back, R.id.remark, R.id.video, R.id.schedule, R.id.send_msg,
            R.id.friends_data, R.id.add_user, R.id.del_user})
    public void click(View v) {
        // All clickable ids from the binder arrive here and are told apart by view id.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.friends_data:
                Intent intent = new Intent(FriendsInfoActivity.this, FriendsProfileActivity.class);
                // These extras come from the last load, so a tap before any load succeeds passes
                // nulls.
                intent.putExtra("url", mImgUrl);
                intent.putExtra("nickname", mNickname);
                intent.putExtra("sign", mSign);
                intent.putExtra("yixiu", mYiXiu);
                intent.putExtra("address", mAddress);
                startActivity(intent);
                break;
            case R.id.talent:
                Intent intentTalent = new Intent(FriendsInfoActivity.this, UserTalentActivity.class);
                intentTalent.putExtra("user_id", mUserId);
                startActivity(intentTalent);
                break;
            case R.id.pdf:
                Intent intentPDF = new Intent(FriendsInfoActivity.this, UserPDFActivity.class);
                intentPDF.putExtra("user_id", mUserId);
                startActivity(intentPDF);
                break;
            case R.id.video:
                Intent intentVideo = new Intent(FriendsInfoActivity.this, UserVideoActivity.class);
                intentVideo.putExtra("user_id", mUserId);
                startActivity(intentVideo);
                break;
            case R.id.schedule:
                Intent intentSchedule = new Intent(FriendsInfoActivity.this, UserScheduleActivity.class);
                intentSchedule.putExtra("user_id", mUserId);
                startActivity(intentSchedule);
                break;
            case R.id.remark:
                Intent intentRemark = new Intent(FriendsInfoActivity.this, EditRemarkActivity.class);
                intentRemark.putExtra("user_id", mUserId);
                // The editor starts from the displayed name, which is the remark or the nickname;
                // "add_friends" is not set, so it opens in rename mode.
                intentRemark.putExtra("name", mNameTV.getText().toString());
                startActivity(intentRemark);
                break;
            case R.id.send_msg:
                Intent toChatIntent = new Intent(this, ChatActivity.class);
                // Chat gets the id stored as user_hxid in the reply as well as the app user id,
                // plus the head URL and the displayed name.
                toChatIntent.putExtra("to_user_hx_id", mUserHXId);
                toChatIntent.putExtra("to_user_head_url", mImgUrl);
                toChatIntent.putExtra("to_user_id", mUserId);
                toChatIntent.putExtra("to_user_name", mNameTV.getText().toString());
                startActivity(toChatIntent);
                break;
            case R.id.del_user:
                // Deletion is posted straight away with no confirmation step, behind a
                // non-cancelable dialog.
                mProgress = new ProgressDialog(this);
                mProgress.setCancelable(false);
                mProgress.setMessage("加载中...");
                mProgress.show();
                OkHttpUtils.post().url(Config.DEL_USER)
                        .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                        .addParams("userId", mUserId)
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
                            startActivity(new Intent(FriendsInfoActivity.this, LoginActivity.class));
                        } else if (response.getCode() == 200) {
                            T.getInstance().showShort(response.getDesc());
                            // On success the buttons are switched locally to the same state as
                            // friendTag 0, without waiting for a reload.
                            mRemark.setVisibility(View.INVISIBLE);
                            mAddUser.setVisibility(View.VISIBLE);
                            mDelUser.setVisibility(View.GONE);
                            mSendMsg.setVisibility(View.GONE);
                        } else {
                            L.e("" + response.getCode());
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });
                break;
            case R.id.add_user:
                // Adding goes through the remark editor in add mode; when it finishes and this
                // screen resumes, loadData shows the new friend status.
                Intent add = new Intent(this, EditRemarkActivity.class);
                add.putExtra("user_id", mUserId);
                add.putExtra("name", mNameTV.getText().toString());
                add.putExtra("add_friends", true);
                startActivity(add);

                break;
        }
    }
}
