/*
 * Lets the user create, edit or delete one schedule entry for a date and id by choosing one of
 * seven time slots and typing a description. onCreate binds the views, then initIntent reads the
 * launch extras. initData switches the screen to edit mode when a description was passed,
 * prefilling the text and preselecting the slot named by the tag. The chosen slot lives in
 * mSelect, which only select writes. click posts one of three requests depending on the button
 * and, for submit, on the button's current label. All three share the same reply handling:
 * re-login on 203, back to a new ScheduleMonthActivity on 200.
 */
package cn.fenretor.eshow.module.self.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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

public class AddScheduleActivity extends RootActivity {


    @Bind(R.id.iv_1)
    ImageView mIV1;

    @Bind(R.id.iv_2)
    ImageView mIV2;

    @Bind(R.id.iv_3)
    ImageView mIV3;

    @Bind(R.id.iv_4)
    ImageView mIV4;

    @Bind(R.id.iv_5)
    ImageView mIV5;

    @Bind(R.id.iv_6)
    ImageView mIV6;

    @Bind(R.id.iv_7)
    ImageView mIV7;
    @Bind(R.id.edit_text)
    EditText mContentET;

    /**
     * Chosen slot as 1..7, with iv_1 giving 1 and iv_7 giving 7. 0 means no slot is chosen, which
     * blocks the add request.
     */
    private int mSelect = 0;
    private String mDate;
    /**
     * Taken from the id extra (0 when absent), sent as abilityId and passed back to
     * ScheduleMonthActivity after success.
     */
    private int mId;
    private String mContent;
    /**
     * Slot tag of an existing entry, expected as "1".."7". It also decides whether the delete
     * button stays visible.
     */
    private String mTag;
    @Bind(R.id.main_title)
    TextView mTitle;
    @Bind(R.id.submit)
    TextView mSubmit;
    @Bind(R.id.del)
    TextView mDel;
    /**
     * Shared by all three requests. Each request replaces it, and its callbacks cancel whatever
     * dialog the field holds when they run.
     */
    private ProgressDialog mProgress;
    /**
     * Only carried through to ScheduleMonthActivity after a successful request.
     */
    private String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_schedule);
        ButterKnife.bind(this);
        // initIntent has to run first, because initData reads the mTag and mContent values it
        // fills in.
        initIntent();
        initData();
    }

    private void initData() {
        L.e("mTag", mTag);
        // An absent extra yields null, which isEmpty covers; the literal text "null" is treated
        // the same way. In both cases the delete button is hidden.
        if (TextUtils.isEmpty(mTag) || mTag.equals("null")) {
            L.e("mTag", mTag);
            mDel.setVisibility(View.GONE);
        }
        // A non-empty description marks this as an edit of an existing entry.
        if (!TextUtils.isEmpty(mContent)) {
            // The watcher is attached before the setText below, so that setText already fires
            // afterTextChanged and puts "修改" on the submit button, which sends click into the edit
            // branch. Both branches write the same label, so it stays "修改" even if the user clears
            // the text.
            mContentET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        mSubmit.setText("修改");
                    } else {
                        mSubmit.setText("修改");
                    }


                }
            });
            mContentET.setText(mContent);
            mTitle.setText("修改日程");
            // Worked example: tag "3" gives flag 2, so select(mIV3) shows its check mark and sets
            // mSelect to 3, and the same slot number goes back as dateTag. A tag outside "1".."7"
            // leaves flag at -1, so nothing is preselected and mSelect stays 0.
            int flag = -1;

            // tag "1".."7" maps to the index of the time slot to preselect
            switch (mTag) {
                case "1":
                    flag = 0;
                    break;
                case "2":
                    flag = 1;
                    break;
                case "3":
                    flag = 2;
                    break;
                case "4":
                    flag = 3;
                    break;
                case "5":
                    flag = 4;
                    break;
                case "6":
                    flag = 5;
                    break;
                case "7":
                    flag = 6;
                    break;
            }
            switch (flag) {
                case 0:
                    select(mIV1);
                    break;
                case 1:
                    select(mIV2);
                    break;
                case 2:
                    select(mIV3);
                    break;
                case 3:
                    select(mIV4);
                    break;
                case 4:
                    select(mIV5);
                    break;
                case 5:
                    select(mIV6);
                    break;
                case 6:
                    select(mIV7);
                    break;


            }
        }

    }


    /**
     * Missing string extras come back as null and a missing id as 0. Nothing here validates the
     * values.
     */
    private void initIntent() {
        mDate = getIntent().getStringExtra("date");
        mId = getIntent().getIntExtra("id", 0);
        mContent = getIntent().getStringExtra("desc");
        mTag = getIntent().getStringExtra("tag");
        mName = getIntent().getStringExtra("name");
        L.e("" + mDate);
        L.e("" + mId);
        L.e("" + mContent);
        L.e("" + mTag);
    }

    /**
     * One handler for back, submit and del, told apart by view id. Each network branch first shows
     * a progress dialog and closes it in onError or onResponse.
     */
    @OnClick({R.id.back, R.id.submit, R.id.del})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                // Trimmed, so text made only of whitespace counts as empty.
                String content = mContentET.getText().toString().trim();
                // the submit label decides between adding a new plan and editing an existing one
                switch (mSubmit.getText().toString()) {
                    // Add branch: a slot is required, and an empty description is replaced by
                    // "无主题" both in the field and in the request. A label matching none of these
                    // cases does nothing.
                    case "完成":
                        // Returning here happens before the dialog is created, so nothing is left
                        // open.
                        if (mSelect == 0) {
                            T.getInstance().showShort("请选择一个时间");
                            return;
                        }
                        if (TextUtils.isEmpty(content)) {
                            mContentET.setText("无主题");
                            content = "无主题";
                        }
                        mProgress = new ProgressDialog(AddScheduleActivity.this);
                        // setCancelable(false) stops back from dismissing the dialog, so it closes
                        // only through onError or onResponse.
                        mProgress.setCancelable(false);
                        mProgress.setMessage("加载中...");
                        mProgress.show();
                        // Form POST with the cached token (empty string if none is stored),
                        // abilityId, description, date and slot. Numbers go out as decimal
                        // strings; for example, mSelect 4 becomes "4".
                        OkHttpUtils.post().url(Config.UPLOAD_SCHEDULE)
                                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                                .addParams("abilityId", mId + "")
                                .addParams("desc", content)
                                .addParams("date", mDate)
                                .addParams("dateTag", mSelect + "").build().execute(new Callback<DataReply>() {
                            @Override
                            public DataReply parseNetworkResponse(Response response) throws Exception {
                                // Reads the whole body as one string and maps it with Gson onto
                                // DataReply, whose code and desc drive onResponse.
                                return new Gson().fromJson(response.body().string(), DataReply.class);
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                // Both callbacks close the dialog before any message or
                                // navigation.
                                mProgress.cancel();
                                T.getInstance().showShort("网络异常");
                            }

                            @Override
                            public void onResponse(DataReply response) {
                                mProgress.cancel();
                                // 203 ends the session: it logs out of EMChatManager, sets
                                // is_login to false, finishes the activities ActivityManager
                                // tracks, then opens LoginActivity.
                                if (response.getCode() == 203) {
                                    EMChatManager.getInstance().logout();
                                    T.getInstance().showShort("登录过期，请重新登录");
                                    // 清除登录状态
                                    CacheManager.setPermanent("is_login", false);
                                    // 关闭全部 Activity
                                    ActivityManager.getActivityManager().finishAllActivity();
                                    // 跳转到登录界面

                                    startActivity(new Intent(AddScheduleActivity.this, LoginActivity.class));
                                } else if (response.getCode() == 200) {
                                    // On 200, ActivityManager closes the ScheduleMonthActivity
                                    // below, this screen finishes, and a new ScheduleMonthActivity
                                    // starts with the same name and id, so the month view is
                                    // created after the change. The server's desc text goes to T.
                                    ActivityManager.getActivityManager().finishTopTargetActivityClass(ScheduleMonthActivity.class);
                                    finish();
                                    Intent intent = new Intent(AddScheduleActivity.this, ScheduleMonthActivity.class);
                                    intent.putExtra("name",mName);
                                    intent.putExtra("id",mId);
                                    startActivity(intent);
                                    T.getInstance().showShort(response.getDesc());


                                } else {
                                    // Any other code only has its number passed to L and a fixed
                                    // message passed to T.
                                    L.e("" + response.getCode());
                                    T.getInstance().showShort("未知错误");
                                }
                            }
                        });
                        break;
                    // Edit branch: same form params as the add branch but sent to EDIT_SCHEDULE,
                    // without the slot or empty-text checks. dateTag is whatever mSelect holds,
                    // which is 0 if the tag preselected nothing, and desc may be empty.
                    case "修改":
                    case "删除":
                        mProgress = new ProgressDialog(AddScheduleActivity.this);
                        mProgress.setCancelable(false);
                        mProgress.setMessage("加载中...");
                        mProgress.show();
                        OkHttpUtils.post().url(Config.EDIT_SCHEDULE)
                                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                                .addParams("abilityId", mId + "")
                                .addParams("desc", content)
                                .addParams("date", mDate)
                                .addParams("dateTag", mSelect + "").build().execute(new Callback<DataReply>() {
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
                                // Same 203, 200 and other-code handling as the add request.
                                if (response.getCode() == 203) {
                                    EMChatManager.getInstance().logout();
                                    T.getInstance().showShort("登录过期，请重新登录");
                                    // 清除登录状态
                                    CacheManager.setPermanent("is_login", false);
                                    // 关闭全部 Activity
                                    ActivityManager.getActivityManager().finishAllActivity();
                                    // 跳转到登录界面

                                    startActivity(new Intent(AddScheduleActivity.this, LoginActivity.class));
                                } else if (response.getCode() == 200) {
                                    ActivityManager.getActivityManager().finishTopTargetActivityClass(ScheduleMonthActivity.class);

                                    finish();
                                    Intent intent = new Intent(AddScheduleActivity.this, ScheduleMonthActivity.class);
                                    intent.putExtra("name",mName);
                                    intent.putExtra("id",mId);
                                    startActivity(intent);
                                    T.getInstance().showShort(response.getDesc());


                                } else {
                                    L.e("" + response.getCode());
                                    T.getInstance().showShort("未知错误");
                                }
                            }
                        });

                        break;
                }
                break;
            // Delete sends only token, abilityId and date, with no description or slot, and does
            // not depend on the submit label.
            case R.id.del:
                mProgress = new ProgressDialog(AddScheduleActivity.this);
                mProgress.setCancelable(false);
                mProgress.setMessage("加载中...");
                mProgress.show();
                OkHttpUtils.post().url(Config.DEL_SCHEDULE)
                        .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                        .addParams("abilityId", mId + "")
                        .addParams("date", mDate).build().execute(new Callback<DataReply>() {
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
                        // Same three-way code handling as the submit requests, so a successful
                        // delete also returns to a new ScheduleMonthActivity.
                        if (response.getCode() == 203) {
                            EMChatManager.getInstance().logout();
                            T.getInstance().showShort("登录过期，请重新登录");
                            // 清除登录状态
                            CacheManager.setPermanent("is_login", false);
                            // 关闭全部 Activity
                            ActivityManager.getActivityManager().finishAllActivity();
                            // 跳转到登录界面

                            startActivity(new Intent(AddScheduleActivity.this, LoginActivity.class));
                        } else if (response.getCode() == 200) {
                            ActivityManager.getActivityManager().finishTopTargetActivityClass(ScheduleMonthActivity.class);

                            finish();
                            Intent intent = new Intent(AddScheduleActivity.this, ScheduleMonthActivity.class);
                            intent.putExtra("name",mName);
                            intent.putExtra("id",mId);
                            startActivity(intent);
                            T.getInstance().showShort(response.getDesc());


                        } else {
                            L.e("" + response.getCode());
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });
                break;
        }
    }

    @OnClick({R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6, R.id.iv_7})
    public void select(ImageView v) {
        // Clearing all seven images first keeps at most one check mark visible.
        unSelect();
        switch (v.getId()) {
            case R.id.iv_1:
                // Slot numbers match the image order; for example, tapping iv_5 sets mSelect to 5,
                // which is later sent as dateTag "5".
                mSelect = 1;
                mIV1.setImageResource(R.mipmap.dangqi_duihao);
                break;
            case R.id.iv_2:
                mSelect = 2;
                mIV2.setImageResource(R.mipmap.dangqi_duihao);
                break;
            case R.id.iv_3:
                mSelect = 3;
                mIV3.setImageResource(R.mipmap.dangqi_duihao);
                break;
            case R.id.iv_4:
                mSelect = 4;
                mIV4.setImageResource(R.mipmap.dangqi_duihao);
                break;
            case R.id.iv_5:
                mSelect = 5;
                mIV5.setImageResource(R.mipmap.dangqi_duihao);
                break;
            case R.id.iv_6:
                mSelect = 6;
                mIV6.setImageResource(R.mipmap.dangqi_duihao);
                break;
            case R.id.iv_7:
                mSelect = 7;
                mIV7.setImageResource(R.mipmap.dangqi_duihao);
                break;
        }
    }

    /**
     * setImageBitmap(null) removes the check-mark image from each slot. mSelect is not reset here
     * because select overwrites it right after.
     */
    private void unSelect() {
        mIV1.setImageBitmap(null);
        mIV2.setImageBitmap(null);
        mIV3.setImageBitmap(null);
        mIV4.setImageBitmap(null);
        mIV5.setImageBitmap(null);
        mIV6.setImageBitmap(null);
        mIV7.setImageBitmap(null);
    }


}
