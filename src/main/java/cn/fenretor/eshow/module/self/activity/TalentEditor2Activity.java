/*
 * Builds one numbered page of a multi-page talent entry: the user picks gallery images, each
 * uploaded to Qiniu storage, and types a caption. The page index, earlier pages and the entry's
 * metadata pass between instances through the RootApplication.global map, which must hold them
 * before onCreate runs. Next appends this page to the stored content and opens a fresh instance
 * for the following page; finish posts every page plus metadata to the server. A picked image goes
 * through onActivityResult, getPicToken and uploadPic in that order, and removals rely on mDataSet
 * and mUserPicUrlList staying index-aligned.
 */
package cn.fenretor.eshow.module.self.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.fenretor.eshow.core.log.L;
import cn.fenretor.eshow.core.toast.T;
import cn.fenretor.eshow.core.utils.CommonUtils;
import cn.fenretor.eshow.module.login.activity.LoginActivity;
import cn.fenretor.eshow.module.self.bean.ArtDetailsContent;
import cn.fenretor.eshow.module.self.bean.DataReply;
import cn.fenretor.eshow.module.self.bean.QiniuToken;
import cn.fenretor.eshow.module.self.bean.Upload;
import cn.fenretor.eshow.module.self.widget.MyGridView;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class TalentEditor2Activity extends RootActivity {
    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    public static final int LOCAL_USER_IMAGE = 1;

    /**
     * Hides the soft keyboard on touch and before opening the gallery; set in initIMM during
     * onCreate, before either can happen.
     */
    private InputMethodManager imm;

    /**
     * 本页的页码
     */
    private int mIndex;


    /**
     * Cell height in pixels: screen width minus 25dp of spacing, split over four columns; if
     * dp2px(25.0F) returns 75, a 1080-pixel-wide screen gives (1080 - 75) / 4 = 251 with integer
     * division.
     */
    private int mGridViewItemWH;
    /**
     * 经过处理的数据源，主要是为了界面显示，和上传的数据源分开，这样便于管理
     */
    private List<Upload> mDataSet = new ArrayList<>();
    /**
     * 上传图片Url的集合，注意，该集合和上面的数据源没有与直接关系，仅仅在上传成功之后才会使用有效地链接
     */
    private List<String> mUserPicUrlList = new ArrayList<>();

    /**
     * These fields are not private because the generated binder assigns them directly.
     */
    @Bind(R.id.title_text)
    TextView mTitleText;
    @Bind(R.id.grid_view)
    MyGridView mGridView;
    @Bind(R.id.sign)
    EditText mSign;

    /**
     * Adapter over mDataSet; every change to mDataSet is followed by notifyDataSetChanged so the
     * grid redraws.
     */
    private CommonAdapter<Upload> mAdapter;

    /**
     * Views must be bound before initTitle sets the title, and initData must fill mDataSet and
     * mGridViewItemWH before initGridView builds the adapter that reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_editor2);
        ButterKnife.bind(this);
        initTitle();
        initIMM();
        initData();
        initGridView();
    }

    private void initTitle() {
        // The cast unboxes the stored Integer, so talentIndex must already be in the global map
        // when this page opens.
        mIndex = (int) RootApplication.global.get("talentIndex");
        mTitleText.setText("才艺编辑(第" + mIndex + "页)");
    }

    /**
     * Back only closes this page, leaving earlier pages open. Next needs a non-blank caption and
     * at least one uploaded URL, then stores the incremented index and a new content list before
     * starting another instance, which reads both in onCreate.
     */
    @OnClick({R.id.back, R.id.next})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next:
                String sign = mSign.getText().toString().trim();
                if (!TextUtils.isEmpty(sign) && mUserPicUrlList.size() != 0) {
                    RootApplication.global.put("talentIndex", mIndex + 1);
                    ArtDetailsContent artDetailsContent = new ArtDetailsContent();
                    artDetailsContent.setCaption(sign);
                    artDetailsContent.setUrl(mUserPicUrlList);
                    // A new list is built instead of adding to mTalent, so pressing next again
                    // after returning to this page rebuilds from the earlier pages only and does
                    // not stack duplicate copies of this page.
                    List<ArtDetailsContent> temp = new ArrayList<>();
                    temp.addAll(mTalent);
                    temp.add(artDetailsContent);
                    RootApplication.global.put("talentContent", temp);
                    startActivity(new Intent(this, TalentEditor2Activity.class));
                } else {
                    T.getInstance().showShort("请完善信息");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pages saved by earlier instances, read in initData; this page is only ever appended to
     * copies.
     */
    private List<ArtDetailsContent> mTalent;

    /**
     * Shared by uploadArt and the image upload chain; each start creates a new non-cancelable
     * dialog, which also blocks a second pick while one image is pending.
     */
    private ProgressDialog mProgress;

    /**
     * Applies the same check as next, then posts the stored token, the metadata from the global
     * map and the JSON of all pages including this one.
     */
    @OnClick(R.id.finish)
    public void uploadArt() {
        L.e(new Gson().toJson(mTalent));
        String sign = mSign.getText().toString().trim();
        if (!TextUtils.isEmpty(sign) && mUserPicUrlList.size() != 0) {
            mProgress = new ProgressDialog(this);
            mProgress.setCancelable(false);
            mProgress.setMessage("加载中...");
            mProgress.show();
            ArtDetailsContent artDetailsContent = new ArtDetailsContent();
            artDetailsContent.setCaption(sign);
            artDetailsContent.setUrl(mUserPicUrlList);
            List<ArtDetailsContent> temp = new ArrayList<>();
            temp.addAll(mTalent);
            temp.add(artDetailsContent);
            // A JSON array with one object per page, each holding its caption and URL list.
            String data = new Gson().toJson(temp);
            L.e(data);
            OkHttpUtils.post()
                    .url(Config.UPLOAD_ART)
                    .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                    .addParams("title", "" + RootApplication.global.get("talentTitle"))
                    .addParams("price", "" + RootApplication.global.get("talentPrice"))
                    .addParams("location", "" + RootApplication.global.get("talentSite"))
                    .addParams("type", "" + RootApplication.global.get("talentType"))
                    .addParams("data", data)
                    .build()
                    .execute(new Callback<DataReply>() {

                        @Override
                        public DataReply parseNetworkResponse(Response response) throws Exception {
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
                            // Code 203 logs out the chat session, marks the user logged out,
                            // closes every activity and opens login; 200 shows the server's
                            // description and closes all instances of both talent editor pages,
                            // ending the flow.
                            if (response.getCode() == 203) {
                                EMChatManager.getInstance().logout();
                                T.getInstance().showShort("登录过期，请重新登录");
                                CacheManager.setPermanent("is_login", false);
                                ActivityManager.getActivityManager().finishAllActivity();
                                startActivity(new Intent(TalentEditor2Activity.this, LoginActivity.class));
                            } else if (response.getCode() == 200) {
                                T.getInstance().showShort(response.getDesc());
                                ActivityManager.getActivityManager().finishAllTargetActivityClass(TalentEditorActivity.class);
                                ActivityManager.getActivityManager().finishAllTargetActivityClass(TalentEditor2Activity.class);
                            } else {
                                // Any other code is logged and shown as an unknown error.
                                L.e("" + response.getCode());
                                T.getInstance().showShort("未知错误");
                            }
                        }
                    });
        } else {
            T.getInstance().showShort("请完善信息");
        }
    }

    /**
     * Seeds mDataSet with one empty Upload, the trailing add-image cell that the adapter draws at
     * the last position.
     */
    private void initData() {
        mDataSet.add(new Upload());
        mGridViewItemWH = (CommonUtils.getScreenWidth() - CommonUtils.dp2px(25.0F)) / 4;
        // The content list that the previous page stored under talentContent.
        mTalent = (ArrayList<ArtDetailsContent>) RootApplication.global.get("talentContent");
    }

    private void initGridView() {
        // The last position is the add cell: upload icon, hidden close button, and a tap opens the
        // gallery. Other positions show the picked image by path with a close button. Both
        // branches set or clear both listeners, so a cell that changes role keeps no stale
        // listener.
        mAdapter = new CommonAdapter<Upload>(this, mDataSet, R.layout.item_grid_view_talent_upload, null) {
            @Override
            public void convert(final ViewHolder holder, final Upload upload) {
                ImageView imageView = holder.getView(R.id.img);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // Gives every cell the same height, computed in initData.
                layoutParams.height = mGridViewItemWH;
                imageView.setLayoutParams(layoutParams);
                holder.getView(R.id.img).setTag("");
                if (holder.getPosition() == mDataSet.size() - 1) {
                    holder.setImageResource(R.id.img, R.mipmap.shangchuan);
                    holder.setScaleType(R.id.img, ImageView.ScaleType.FIT_XY);
                    holder.setInvisible(R.id.close, true);
                    holder.setOnClickListener(R.id.close, null);
                    holder.setOnClickListener(R.id.img, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hides the keyboard before leaving for the gallery; focus and its
                            // window token can both be null, hence the checks.
                            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                            // 激活系统图库，选择一张图片
                            Intent imageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            // 开启一个带有返回值的Activity，请求码为LOCAL_USER_IMAGE
                            startActivityForResult(imageIntent, LOCAL_USER_IMAGE);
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
                            // Removing the same position from both lists keeps them aligned, cell
                            // i showing the image at URL i; with URLs for cells 0 and 1, closing
                            // cell 0 drops both, and old cell 1 becomes index 0 in each.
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

    /**
     * Activity.onTouchEvent gets touches no view consumed, so a touch-down on empty space hides
     * the keyboard; the event still reaches the default handler.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick leaves the grid unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case LOCAL_USER_IMAGE:// 调用系统图库的请求码
                        String path = CommonUtils.uriToPath(data.getData());
                        L.e("LOCAL_USER_IMAGE", path);
                        // Swaps the trailing add cell for the picked image and appends a new add
                        // cell, keeping it last: [A, add] becomes [A, B, add]. The upload then
                        // starts for that path.
                        mDataSet.remove(mDataSet.size() - 1);
                        mDataSet.add(new Upload(CommonUtils.uriToPath(data.getData())));
                        mDataSet.add(new Upload());
                        mAdapter.notifyDataSetChanged();
                        getPicToken(path);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * First step of an image upload: asks the server for an upload token and key, then passes them
     * to uploadPic. On failure the pending image is removed at index mUserPicUrlList.size(), its
     * slot because the dialog blocks further picks and every earlier cell already has a URL; with
     * two URLs, [A, B, C, add] loses C at index 2.
     */
    private void getPicToken(final String path) {
        mProgress = new ProgressDialog(this);
        mProgress.setCancelable(false);
        mProgress.setMessage("加载中...");
        mProgress.show();
        OkHttpUtils.post()
                .url(Config.GET_ART_PIC_TOKEN)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .build()
                .execute(new Callback<QiniuToken>() {

                    @Override
                    public QiniuToken parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), QiniuToken.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        mProgress.cancel();
                        mDataSet.remove(mUserPicUrlList.size());
                        mAdapter.notifyDataSetChanged();
                        T.getInstance().showShort("网络异常");
                    }

                    @Override
                    public void onResponse(QiniuToken response) {
                        if (response.getCode() == 203) {
                            mProgress.cancel();
                            T.getInstance().showShort("登录过期，请重新登录");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(TalentEditor2Activity.this, LoginActivity.class));
                        } else if (response.getCode() == 200) {
                            // On 200 the dialog stays open; uploadPic cancels it once the upload
                            // completes.
                            String token = response.getData().getToken();
                            String key = response.getData().getKey();
                            uploadPic(token, key, path);
                        } else {
                            mProgress.cancel();
                            mDataSet.remove(mUserPicUrlList.size());
                            mAdapter.notifyDataSetChanged();
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });
    }

    /**
     * Uploads the local file under the server-issued key and token to the fixed upload host. A
     * null response JSON counts as failure and removes the pending cell the same way getPicToken
     * does.
     */
    private void uploadPic(String token, String key, String path) {
        UploadManager uploadManager = new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{Config.QINIU_UP_HOST})).build());
        uploadManager.put(path, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                mProgress.cancel();
                if (res == null) {
                    T.getInstance().showShort("上传图片失败");
                    mDataSet.remove(mUserPicUrlList.size());
                    mAdapter.notifyDataSetChanged();
                } else {
                    L.e(Config.QINIU_HEAD + key);
                    // The public URL is the head plus key; appending it at the end gives it the
                    // same index as its cell.
                    mUserPicUrlList.add(Config.QINIU_HEAD + key);
                }
                L.e("picList", new Gson().toJson(mUserPicUrlList));
            }
        }, null);
    }
}
