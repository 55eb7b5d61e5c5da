/*
 * Screen for composing a talent listing: the user picks one of eleven category tags, fills in
 * title, price and description, attaches photos in a grid, and then either posts everything
 * directly or hands it on to TalentEditor2Activity. Picked photos show at once; a token request
 * then returns one storage key and token per photo, and UploadHandler drives uploadPic to send
 * them one at a time, collecting each stored URL in mUserPicUrlList. Both submit paths require
 * that list to be non-empty, so photos must finish uploading first. A Baidu LocationClient,
 * started in onCreate and onResume and stopped in onPause, keeps writing city plus district into
 * mSite.
 */
package cn.fenretor.eshow.module.self.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.config.Config;
import cn.fenretor.eshow.core.activity.ActivityManager;
import cn.fenretor.eshow.core.activity.RootActivity;
import cn.fenretor.eshow.core.adapter.CommonAdapter;
import cn.fenretor.eshow.core.adapter.ViewHolder;
import cn.fenretor.eshow.core.application.RootApplication;
import cn.fenretor.eshow.core.cachemanager.CacheManager;
import cn.fenretor.eshow.core.handler.CommonHandler;
import cn.fenretor.eshow.core.log.L;
import cn.fenretor.eshow.core.toast.T;
import cn.fenretor.eshow.core.utils.CommonUtils;
import cn.fenretor.eshow.module.login.activity.LoginActivity;
import cn.fenretor.eshow.module.self.bean.ArtDetailsContent;
import cn.fenretor.eshow.module.self.bean.DataReply;
import cn.fenretor.eshow.module.self.bean.QiniuTokenList;
import cn.fenretor.eshow.module.self.bean.Upload;
import cn.fenretor.eshow.module.self.bean.UploadList;
import cn.fenretor.eshow.module.self.widget.MyGridView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class TalentEditorActivity extends RootActivity {
    /**
     * Request code passed to the photo picker and matched again in onActivityResult.
     */
    public static final int LOCAL_USER_IMAGE = 0X01;
    @Bind(R.id.tag1)
    TextView mTag1;
    @Bind(R.id.tag2)
    TextView mTag2;
    @Bind(R.id.tag3)
    TextView mTag3;
    @Bind(R.id.tag4)
    TextView mTag4;
    @Bind(R.id.tag5)
    TextView mTag5;
    @Bind(R.id.tag6)
    TextView mTag6;
    @Bind(R.id.tag7)
    TextView mTag7;
    @Bind(R.id.tag8)
    TextView mTag8;
    @Bind(R.id.tag9)
    TextView mTag9;
    @Bind(R.id.tag10)
    TextView mTag10;
    @Bind(R.id.tag11)
    TextView mTag11;
    @Bind(R.id.title_text)
    TextView mTitleText;
    /**
     * Category sent as the type parameter; it stays 2 until a tag is tapped, after which select
     * stores the tapped tag's number, 1 to 11.
     */
    private int mTagSelect = 2;
    @Bind(R.id.grid_view)
    MyGridView mGridView;
    private CommonAdapter<Upload> mAdapter;
    /**
     * Items behind the grid. The last element is an empty Upload drawn as the add-photo button,
     * and each real item carries a local file path; convert and onActivityResult rely on the
     * placeholder staying last.
     */
    private List<Upload> mDataSet = new ArrayList<Upload>();
    /**
     * Image height in pixels for every grid cell, computed once in initData.
     */
    private int mGridViewItemWH;
    @Bind(R.id.title_edit_text)
    EditText mTitle;
    @Bind(R.id.price_edit_text)
    EditText mPrice;
    @Bind(R.id.sign)
    EditText mSign;
    private InputMethodManager imm;
    @Bind(R.id.site)
    TextView mSite;
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Copied from the shared talentIndex value in initTitle.
     */
    private int mIndex;
    @Bind(R.id.rl2)
    RelativeLayout mSelectLayout;
    /**
     * Shared by the token fetch, the photo uploads and uploadArt; each flow creates a new dialog
     * and cancels it when it ends.
     */
    private ProgressDialog mProgress;
    /**
     * Full URLs of the photos stored so far, in upload order; both submit paths send this list and
     * refuse to go on while it is empty.
     */
    private List<String> mUserPicUrlList = new ArrayList<String>();
    /**
     * Queues each upload step as a message, so uploadPic runs once per photo, in order.
     */
    private CommonHandler<TalentEditorActivity> mUploadHandler = new UploadHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The location client is configured before the layout but started only after
        // ButterKnife.bind, because its listener writes to mSite. initData must precede
        // initGridView, since the adapter wraps mDataSet with its placeholder and reads
        // mGridViewItemWH.
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        initLocation();
        setContentView(R.layout.activity_talent_editor);
        ButterKnife.bind(this);
        initTitle();
        initIMM();
        initData();
        initGridView();
        //开始定位
        mLocationClient.start();
    }

    private void initTitle() {
        // Resets the shared step marker to 1 for this first editor step; next sets it to 2 before
        // opening the second screen.
        RootApplication.global.put("talentIndex", 1);
        mIndex = (int) RootApplication.global.get("talentIndex");
    }

    @OnClick({R.id.tag1, R.id.tag2, R.id.tag3, R.id.tag4, R.id.tag5, R.id.tag6, R.id.tag7, R.id.tag8, R.id.tag9, R.id.tag10, R.id.tag11})
    public void select(View view) {
        // Every tag is restyled as unselected first, so only the tapped one ends up highlighted.
        unSelect();
        // The number stored in mTagSelect for each id is what uploadArt and next send as the type.
        switch (view.getId()) {
            case R.id.tag1:
                mTagSelect = 1;
                mTag1.setTextColor(Color.parseColor("#E3ECFC"));
                mTag1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_shape_2));
                break;
            case R.id.tag2:
                mTagSelect = 2;
                mTag2.setTextColor(Color.parseColor("#E3ECFC"));
                mTag2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_shape_2));
                break;
            case R.id.tag3:
                mTagSelect = 3;
                mTag3.setTextColor(Color.parseColor("#E3ECFC"));
                mTag3.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_shape_2));
                break;
            case R.id.tag4:
                mTagSelect = 4;
                mTag4.setTextColor(Color.parseColor("#E3ECFC"));
                mTag4.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_shape_2));
                break;
            case R.id.tag5:
                mTagSelect = 5;
                mTag5.setTextColor(Color.parseColor("#E3ECFC"));
                mTag5.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_shape_2));
                break;
            case R.id.tag6:
                mTagSelect = 6;
                mTag6.setTextColor(Color.parseColor("#E3ECFC"));
                mTag6.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_shape_2));
                break;
            case R.id.tag7:
                mTagSelect = 7;
                mTag7.setTextColor(Color.parseColor("#E3ECFC"));
                mTag7.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_shape_2));
                break;
            case R.id.tag8:
                mTagSelect = 8;
                mTag8.setTextColor(Color.parseColor("#E3ECFC"));
                mTag8.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_shape_2));
                break;
            case R.id.tag9:
                mTagSelect = 9;
                mTag9.setTextColor(Color.parseColor("#E3ECFC"));
                mTag9.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_shape_2));
                break;
            case R.id.tag10:
                L.e("10");
                mTagSelect = 10;
                mTag10.setTextColor(Color.parseColor("#E3ECFC"));
                mTag10.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_shape_2));
                break;
            case R.id.tag11:
                mTagSelect = 11;
                mTag11.setTextColor(Color.parseColor("#E3ECFC"));
                mTag11.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_shape_2));
                break;
        }
    }

    @OnClick(R.id.finish)
    public void uploadArt() {
        // Title and price must be non-empty and at least one photo URL must exist; description and
        // location may be empty here, unlike in next, which also requires a description.
        final String title = mTitle.getText().toString().trim();
        String price = mPrice.getText().toString().trim();
        final String description = mSign.getText().toString().trim();
        final String location = mSite.getText().toString().trim();
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(price) && mUserPicUrlList.size() != 0) {
            // Normalises price to two decimals before sending, e.g. 12 becomes 12.00, and 0.5
            // becomes .50 because the pattern allows no integer digit. Text that Float cannot
            // parse stops here with the incomplete-info toast.
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            try {
                price = decimalFormat.format(Float.parseFloat(price));
            } catch (NumberFormatException e) {
                T.getInstance().showShort("请完善信息");
                return;
            }
            mProgress = new ProgressDialog(this);
            // The dialog cannot be cancelled by the user, so the form cannot be submitted again
            // while the request is in flight; both callbacks cancel it.
            mProgress.setCancelable(false);
            mProgress.setMessage("加载中...");
            mProgress.show();
            ArtDetailsContent artDetailsContent = new ArtDetailsContent();
            artDetailsContent.setCaption(description);
            artDetailsContent.setUrl(mUserPicUrlList);
            // The server takes data as a JSON array; its single entry bundles the description with
            // all uploaded URLs.
            String data = new Gson().toJson(Collections.singletonList(artDetailsContent));
            OkHttpUtils
                    .post()
                    .url(Config.UPLOAD_ART)
                    .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                    .addParams("title", title)
                    .addParams("price", price)
                    .addParams("location", location)
                    .addParams("type", mTagSelect + "")
                    .addParams("data", data)
                    .build()
                    .execute(new Callback<DataReply>() {
                        @Override
                        public DataReply parseNetworkResponse(Response response) throws Exception {
                            // Runs before onResponse; a body that is not DataReply JSON makes this
                            // throw.
                            return new Gson().fromJson(response.body().string(), DataReply.class);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            L.e(e);
                            mProgress.cancel();
                            T.getInstance().showShort("网络异常");
                        }

                        @Override
                        public void onResponse(DataReply response) {
                            mProgress.cancel();
                            // 203 ends the session: chat logout, is_login cleared, every activity
                            // finished and the login screen opened. 205 only shows the server's
                            // message and keeps the form, 200 shows it and closes the screen, and
                            // any other code is logged.
                            if (response.getCode() == 203) {
                                EMChatManager.getInstance().logout();
                                T.getInstance().showShort("登录过期，请重新登录");
                                CacheManager.setPermanent("is_login", false);
                                ActivityManager.getActivityManager().finishAllActivity();
                                startActivity(new Intent(TalentEditorActivity.this, LoginActivity.class));
                            } else if (response.getCode() == 205) {
                                T.getInstance().showShort(response.getDesc());
                            } else if (response.getCode() == 200) {
                                T.getInstance().showShort(response.getDesc());
                                finish();
                            } else {
                                L.e(response.getCode() + "");
                                T.getInstance().showShort("未知错误");
                            }
                        }
                    });
        } else {
            T.getInstance().showShort("请完善信息");
        }
    }

    private void unSelect() {
        // Starts at index 1, so child 0 of mSelectLayout is left alone; each later child is cast
        // to TextView, so the layout may hold only tag views after its first child.
        int count = mSelectLayout.getChildCount();
        for (int i = 1; i < count; i++) {
            TextView textView = (TextView) mSelectLayout.getChildAt(i);
            textView.setTextColor(Color.parseColor("#14B7F8"));
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_shape_1));
        }
    }

    private void initData() {
        // Seeds the grid with the add-photo placeholder.
        mDataSet.add(new Upload());
        // Four cells per row after subtracting 25dp of spacing, e.g. a 1080px screen at density 3
        // gives (1080 - 75) / 4 = 251px with integer division.
        mGridViewItemWH = (CommonUtils.getScreenWidth() - CommonUtils.dp2px(25)) / 4;
    }

    @OnClick({R.id.back, R.id.next})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next:
                // Reads the same fields as uploadArt, but stores price unformatted and also
                // requires a description.
                String title = mTitle.getText().toString().trim();
                String price = mPrice.getText().toString().trim();
                String desc = mSign.getText().toString().trim();
                String site = mSite.getText().toString().trim();
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(price) && !TextUtils.isEmpty(desc) && mUserPicUrlList.size() != 0) {
                    // Values reach TalentEditor2Activity through the shared global map under the
                    // talent* keys rather than as Intent extras; talentIndex 2 marks the second
                    // step.
                    RootApplication.global.put("talentTitle", title);
                    RootApplication.global.put("talentPrice", price);
                    RootApplication.global.put("talentSite", site);
                    RootApplication.global.put("talentType", mTagSelect + "");
                    RootApplication.global.put("talentIndex", 2);
                    // Same single-entry shape as uploadArt's data parameter, stored as a list
                    // object instead of JSON.
                    List<ArtDetailsContent> talent = new ArrayList<>();
                    ArtDetailsContent artDetailsContent=new ArtDetailsContent();
                    artDetailsContent.setCaption(desc);
                    artDetailsContent.setUrl(mUserPicUrlList);
                    talent.add(artDetailsContent);
                    RootApplication.global.put("talentContent",talent);
                    startActivity(new Intent(this, TalentEditor2Activity.class));
                } else {
                    T.getInstance().showShort("请完善信息");
                }
                break;
        }
    }

    private void initGridView() {
        mAdapter = new CommonAdapter<Upload>(this, mDataSet, R.layout.item_grid_view_talent_upload, null) {
            @Override
            public void convert(final ViewHolder holder, Upload upload) {
                ImageView img = holder.getView(R.id.img);
                // The cast assumes the img view sits in a LinearLayout; only the height is
                // changed, and the width is left as the layout defines it.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img.getLayoutParams();
                layoutParams.height = mGridViewItemWH;
                img.setLayoutParams(layoutParams);
                holder.getView(R.id.img).setTag("");
                // The last position is the placeholder. Listeners are set or cleared in both
                // branches because a recycled cell would otherwise keep the previous item's
                // listeners.
                if (holder.getPosition() == mDataSet.size() - 1) {
                    holder.setImageResource(R.id.img, R.mipmap.shangchuan);
                    holder.setScaleType(R.id.img, ImageView.ScaleType.FIT_XY);
                    holder.setInvisible(R.id.close, true);
                    holder.setOnClickListener(R.id.close, null);
                    holder.setOnClickListener(R.id.img, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hides the keyboard before leaving for the picker, but only when a
                            // focused view holds a window token.
                            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                            PhotoPickerIntent intent = new PhotoPickerIntent(RootApplication.getContext());
                            // Each pick allows up to 9 photos from the gallery only; the result
                            // comes back through onActivityResult with LOCAL_USER_IMAGE.
                            intent.setPhotoCount(9);
                            intent.setShowCamera(false);
                            intent.setShowGif(false);
                            startActivityForResult(intent, LOCAL_USER_IMAGE);
                        }
                    });
                } else {
                    holder.setInvisible(R.id.close, false);
                    holder.setScaleType(R.id.img, ImageView.ScaleType.CENTER_CROP);
                    holder.setImageUrl(R.id.img, upload.getPath());
                    holder.setOnClickListener(R.id.img, null);
                    holder.setOnClickListener(R.id.close, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDataSet.remove(holder.getPosition());
                            mUserPicUrlList.remove(holder.getPosition());
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        };
        mGridView.setAdapter(mAdapter);
    }

    private void initIMM() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach here; a press on empty space hides the
        // soft keyboard, then normal handling continues.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with this request code and non-null data is handled; cancelling the
        // picker leaves the grid untouched.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case LOCAL_USER_IMAGE:
                        if (data != null) {
                            // Extra key set by the photo picker library; the list holds local file
                            // paths.
                            final List<String> path = data.getStringArrayListExtra("SELECTED_PHOTOS");
                            // The placeholder is taken off and re-added after the new items so it
                            // stays last, e.g. [A, +] with two picks becomes [A, B, C, +] before
                            // any upload finishes.
                            mDataSet.remove(mDataSet.size() - 1);
                            for (String a : path
                                    ) {
                                mDataSet.add(new Upload(a));
                            }
                            mDataSet.add(new Upload());
                            mAdapter.notifyDataSetChanged();
                            // Uploading starts only after the new items are shown; later failures
                            // remove them again.
                            getPicToken(path);
                        }
                        break;
                }
                break;
        }
    }

    private void getPicToken(final List<String> path) {
        mProgress = new ProgressDialog(this);
        mProgress.setCancelable(false);
        mProgress.setMessage("加载中...");
        mProgress.show();
        OkHttpUtils
                .post()
                .url(Config.GET_TOKEN_LIST)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .addParams("number", path.size() + "")
                .build()
                .execute(new Callback<QiniuTokenList>() {
                    @Override
                    public QiniuTokenList parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), QiniuTokenList.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        mProgress.cancel();
                        //移除本次新加的图片，保留最后的上传按钮
                        List<Upload> newList = new ArrayList<>();
                        // Walks back from the placeholder over the batch just added, e.g. size 4
                        // with 2 paths gives indexes 1 and 2, the B and C of [A, B, C, +].
                        for (int i = mDataSet.size() - 1 - path.size(); i < mDataSet.size() - 1; i++) {
                            newList.add(mDataSet.get(i));
                        }
                        mDataSet.removeAll(newList);
                        mAdapter.notifyDataSetChanged();
                        T.getInstance().showShort("网络异常");
                    }

                    @Override
                    public void onResponse(QiniuTokenList response) {
                        // On 200 the dialog stays up, because uploadPic cancels it after the last
                        // photo; 203 and other codes cancel it here.
                        if (response.getCode() == 203) {
                            mProgress.cancel();
                            EMChatManager.getInstance().logout();
                            T.getInstance().showShort("登录过期，请重新登录");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(TalentEditorActivity.this, LoginActivity.class));
                        } else if (response.getCode() == 200) {
                            List<QiniuTokenList.DataEntity> dataEntityList = response.getData();
                            List<String> key = new ArrayList<>();
                            List<String> token = new ArrayList<>();
                            // key and token are built in step so that index i of each belongs to
                            // path i; uploadPic indexes all three lists with the same cursor.
                            for (int i = 0; i < dataEntityList.size(); i++) {
                                key.add(dataEntityList.get(i).getKey());
                                token.add(dataEntityList.get(i).getToken());
                            }
                            UploadList uploadList = new UploadList();
                            // The cursor starts at the first path.
                            uploadList.setIndex(0);
                            uploadList.setKey(key);
                            uploadList.setPath(path);
                            uploadList.setToken(token);
                            mUploadHandler.obtainMessage(1, uploadList).sendToTarget();
                        } else {
                            mProgress.cancel();
                            //移除本次新加的图片，保留最后的上传按钮
                            List<Upload> newList = new ArrayList<>();
                            for (int i = mDataSet.size() - 1 - path.size(); i < mDataSet.size() - 1; i++) {
                                newList.add(mDataSet.get(i));
                            }
                            mDataSet.removeAll(newList);
                            mAdapter.notifyDataSetChanged();
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });
    }

    private static class UploadHandler extends CommonHandler<TalentEditorActivity> {
        public UploadHandler(TalentEditorActivity content) {
            super(content);
        }

        @Override
        protected void handleMessage(TalentEditorActivity content, Message msg) {
            // msg.what is not checked; every message is treated as an upload step carrying an
            // UploadList.
            UploadList uploadList = (UploadList) msg.obj;
            content.uploadPic(uploadList);
        }
    }

    private void uploadPic(final UploadList uploadList) {
        // A new UploadManager pinned to Config.QINIU_UP_HOST is built for each photo.
        UploadManager uploadManager = new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{Config.QINIU_UP_HOST})).build());
        // Sends the local file at the cursor under its key with its token; the trailing null
        // passes no extra upload options.
        uploadManager.put(uploadList.getPath().get(uploadList.getIndex()), uploadList.getKey().get(uploadList.getIndex()), uploadList.getToken().get(uploadList.getIndex()), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // A null response counts as a failed upload: the first grid item with the same
                // local path is removed and no URL is recorded, so the URL list can end up shorter
                // than the batch.
                if (response == null) {
                    for (Upload e : mDataSet
                            ) {
                        if (e.getPath().equals(uploadList.getPath().get(uploadList.getIndex()))) {
                            mDataSet.remove(e);
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // The stored URL is Config.QINIU_HEAD followed by the key the upload reported.
                    L.e(Config.QINIU_HEAD + key);
                    mUserPicUrlList.add(Config.QINIU_HEAD + key);
                }
                // The next step is posted only after this one completes, so uploads run strictly
                // one after another, and the dialog is cancelled after the last path. With 3
                // paths, indexes 0, 1 and 2 are sent and index 2 ends the run.
                int index = uploadList.getIndex();
                if (index == uploadList.getPath().size() - 1) {
                    mProgress.cancel();
                    L.e("picList", new Gson().toJson(mUserPicUrlList));
                } else {
                    uploadList.setIndex(++index);
                    mUploadHandler.obtainMessage(1, uploadList).sendToTarget();
                }
            }
        }, null);
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // With the 1000 ms scan span this runs repeatedly while the client is started, so
            // mSite is overwritten on each fix.
            mSite.setText(location.getCity() + location.getDistrict());
        }
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // Milliseconds between location requests.
        int span = 1000;
        option.setScanSpan(span);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        option.setEnableSimulateGps(false);//设置是否接受gps仿真结果
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops location updates while the screen is hidden; onResume starts them again.
        mLocationClient.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLocationClient.start();
    }
}
