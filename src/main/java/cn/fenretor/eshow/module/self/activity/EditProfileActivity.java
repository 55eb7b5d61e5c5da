/*
 * Lets the signed-in user edit profile text and avatar, starting from values cached in
 * CacheManager and sending changes to the server. Picking a picture goes through
 * SelectPicPopupWindow and comes back in onActivityResult. That method previews the image and
 * calls getPicToken for an upload token and key, then uploadPic sends the file with the Qiniu
 * UploadManager and, on success, sets mUserPicUrl. Submit checks the fields and posts them with
 * mUserPicUrl. On code 200 the cache is updated and the screen closes; on code 203 the user is
 * logged out and sent to the login screen. Both request paths share the mProgress dialog.
 */
package cn.fenretor.eshow.module.self.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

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
import cn.fenretor.eshow.core.utils.CommonUtils;
import cn.fenretor.eshow.module.login.activity.LoginActivity;
import cn.fenretor.eshow.module.self.bean.QiniuToken;
import cn.fenretor.eshow.module.self.widget.SelectPicPopupWindow;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 说明：编辑用户信息
 */
public class EditProfileActivity extends RootActivity {

    @Bind(R.id.select_pic)
    ImageView mUserHead;
    @Bind(R.id.user_nickname)
    EditText mUserNickname;
    @Bind(R.id.user_yixiu)
    EditText mUserYiXiu;
    @Bind(R.id.user_address)
    EditText mUserAddress;
    @Bind(R.id.sign)
    EditText mSign;
    @Bind(R.id.root)
    RelativeLayout mRoot;
    /**
     * Request codes matched in onActivityResult. MEDIA_USER_IMAGE results are read from mFile,
     * while LOCAL_USER_IMAGE results come from the returned intent's data Uri.
     */
    public static final int MEDIA_USER_IMAGE = 0x01;
    public static final int LOCAL_USER_IMAGE = 0x02;
    private InputMethodManager imm;
    private ProgressDialog mProgress;
    /**
     * The avatar URL sent on submit. It starts as the cached user_head and changes only after a
     * successful upload.
     */
    private String mUserPicUrl;
    /**
     * The target file for a MEDIA_USER_IMAGE result. It is set by getOutputMediaFileUri and saved
     * in the instance state so it survives recreation.
     */
    private File mFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);
        initIMM();
        initData();
        // If the activity was recreated while another screen was in front, mFile is restored here;
        // otherwise onActivityResult would read a null file.
        if (savedInstanceState != null) {
            mFile = (File) savedInstanceState.getSerializable("file");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so its path can travel in the Bundle under "file".
        outState.putSerializable("file", mFile);
    }

    private void initData() {
        mUserPicUrl = CacheManager.getPermanent("user_head", String.class, "");
        ImageLoader.getInstance().loadImage(mUserHead, mUserPicUrl, R.mipmap.jiazai, R.mipmap.jzsb);
        mUserNickname.setText(CacheManager.getPermanent("user_nickname", String.class, ""));
        mUserYiXiu.setText(CacheManager.getPermanent("user_yixiu", String.class, ""));
        mUserAddress.setText(CacheManager.getPermanent("user_address", String.class, ""));
        mSign.setText(CacheManager.getPermanent("user_signature", String.class, ""));
        // 是否能够修改yixiuhao
        if (CacheManager.getPermanent("user_yixiu_modify", Integer.class, 1) == 1) {
            // Clearing the key listener makes the field read-only. The flag defaults to 1 when
            // absent and is set to 1 after a successful change below, so the field stays editable
            // only when 0 is stored.
            mUserYiXiu.setKeyListener(null);
        }

    }

    @OnClick({R.id.back, R.id.submit, R.id.select_pic})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                uploadUserData();
                break;
            case R.id.select_pic:
                // 隐藏虚拟键盘
                if (getCurrentFocus() != null && (getCurrentFocus().getWindowToken() != null))
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The popup receives this activity, which is where the result of the user's choice
                // later arrives through onActivityResult.
                final SelectPicPopupWindow popupWindow = new SelectPicPopupWindow(this);
                //设置PopupWindow显示和隐藏时背景透明度
                popupWindow.lightOff();
                popupWindow.showAtLocation(mRoot,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Calls lightOn when the popup closes, undoing the lightOff applied before it was
                // shown.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popupWindow.lightOn();
                    }
                });
                break;
        }
    }

    private void uploadUserData() {
        final String nickname = mUserNickname.getText().toString().trim();
        final String yixiuhao = mUserYiXiu.getText().toString().trim();
        final String address = mUserAddress.getText().toString().trim();
        final String signature = mSign.getText().toString().trim();

        // The checks run in order and only the first failure is shown. Lengths count UTF-16 chars
        // after trimming, so a 20-character Chinese nickname passes and a 21-character one fails.
        if (TextUtils.isEmpty(nickname)) {
            T.getInstance().showShort("请完善昵称");
        } else if (TextUtils.isEmpty(yixiuhao)) {
            T.getInstance().showShort("请完善艺秀号");
        } else if (nickname.length() > 20) {
            T.getInstance().showShort("昵称不能超过20个字符");
        } else if (yixiuhao.length() > 20) {
            T.getInstance().showShort("艺秀号不能超过20个字符");
        } else if (address.length() > 100) {
            T.getInstance().showShort("地址不能超过100个字符");
        } else if (signature.length() > 100) {
            T.getInstance().showShort("简介不能超过100个字符");
        } else {
            mProgress = new ProgressDialog(this);
            mProgress.setMessage("加载中...");
            mProgress.show();
            // The reply is parsed with the QiniuToken class as well, and only its code and desc
            // are read here.
            OkHttpUtils.post()
                    .url(Config.EDIT_USER_DATA)
                    .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                    .addParams("head", mUserPicUrl)
                    .addParams("nickname", nickname)
                    .addParams("address", address)
                    .addParams("signature", signature)
                    .addParams("yixiu", yixiuhao)
                    .build()
                    .execute(new Callback<QiniuToken>() {
                        @Override
                        public QiniuToken parseNetworkResponse(Response response) throws Exception {
                            Gson gson = new Gson();
                            String decodeString = response.body().string();
                            QiniuToken qiniuToken = gson.fromJson(decodeString, QiniuToken.class);
                            return qiniuToken;
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            mProgress.cancel();
                            T.getInstance().showShort("网络异常");
                        }

                        @Override
                        public void onResponse(QiniuToken response) {
                            mProgress.cancel();
                            // Code 203 means the login expired: chat logout, is_login cleared,
                            // every tracked activity finished, then the login screen started.
                            if (response.getCode() == 203) {
                                EMChatManager.getInstance().logout();
                                T.getInstance().showShort("登录过期，请重新登录");
                                CacheManager.setPermanent("is_login", false);
                                ActivityManager.getActivityManager().finishAllActivity();
                                startActivity(new Intent(EditProfileActivity.this, LoginActivity.class));
                            } else if (response.getCode() == 202) {
                                T.getInstance().showShort(response.getDesc());
                            } else if (response.getCode() == 200) {
                                T.getInstance().showShort(response.getDesc());
                                // 是否能够修改yixiuhao
                                if (!yixiuhao.equals(CacheManager.getPermanent("user_yixiu", String.class, ""))) {
                                    mUserYiXiu.setKeyListener(null);
                                    CacheManager.setPermanent("user_yixiu_modify", 1);
                                }
                                // 更新用户信息
                                CacheManager.setPermanent("user_yixiu", yixiuhao);
                                CacheManager.setPermanent("user_nickname", nickname);
                                CacheManager.setPermanent("user_address", address);
                                CacheManager.setPermanent("user_signature", signature);
                                // Holds the newly uploaded URL only if uploadPic succeeded before
                                // submit; otherwise the old cached URL is written back.
                                CacheManager.setPermanent("user_head", mUserPicUrl);
                                EditProfileActivity.this.finish();
                            } else {
                                L.e("" + response.getCode());
                                T.getInstance().showShort("未知错误");
                            }
                        }
                    });
        }
    }

    private void initIMM() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch-down that reaches the activity hides the keyboard. The focus and token checks
        // keep a null token from being passed.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null && (getCurrentFocus().getWindowToken() != null)) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }


    /**
     * Stores the new file in mFile before returning its Uri, so onActivityResult later reads that
     * same file.
     */
    public Uri getOutputMediaFileUri() {
        mFile = getOutputMediaFile();
        return Uri.fromFile(mFile);
    }

    private File getOutputMediaFile() {
        String rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        // The name is System.currentTimeMillis() plus ".jpg" inside the public Pictures directory,
        // so each call gives a new name.
        File diskCacheDir = new File(rootPath + File.separator + System.currentTimeMillis() + ".jpg");
        return diskCacheDir;
    }

    /**
     * 选择图片的返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled pick leaves the avatar and mUserPicUrl unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case MEDIA_USER_IMAGE:
                        // This path relies on mFile having been set by getOutputMediaFileUri or
                        // restored from the Bundle, since the intent is not read here.
                        String path = Uri.fromFile(mFile).getPath();
                        L.e("MEDIA_USER_IMAGE", path);
                        ImageLoader.getInstance().loadImage(mUserHead, path, R.mipmap.jiazai, R.mipmap.jzsb);
                        getPicToken(path);
                        break;
                    case LOCAL_USER_IMAGE:
                        // CommonUtils.uriToPath turns the picked Uri into a file path, which is
                        // used both for the preview and for the upload.
                        path = CommonUtils.uriToPath(data.getData());
                        L.e("LOCAL_USER_IMAGE", path);
                        ImageLoader.getInstance().loadImage(mUserHead, path, R.mipmap.jiazai, R.mipmap.jzsb);
                        getPicToken(path);
                        break;
                }

                break;
            default:
                break;
        }
    }

    /**
     * The dialog shown here stays up after a code-200 reply. It is cancelled later in uploadPic's
     * completion handler, and here only on errors.
     */
    private void getPicToken(final String path) {
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("加载中...");
        mProgress.show();
        OkHttpUtils.post()
                .url(Config.GET_PIC_TOKEN)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .build()
                .execute(new Callback<QiniuToken>() {
                    @Override
                    public QiniuToken parseNetworkResponse(Response response) throws Exception {
                        Gson gson = new Gson();
                        String decodeString = response.body().string();
                        QiniuToken qiniuToken = gson.fromJson(decodeString, QiniuToken.class);
                        return qiniuToken;
                    }

                    @Override
                    public void onError(Call request, Exception e) {
                        mProgress.cancel();
                        T.getInstance().showShort("网络异常");
                    }

                    @Override
                    public void onResponse(QiniuToken response) {
                        if (response.getCode() == 203) {
                            mProgress.cancel();
                            EMChatManager.getInstance().logout();
                            T.getInstance().showShort("登录过期，请重新登录");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(EditProfileActivity.this, LoginActivity.class));
                        } else if (response.getCode() == 200) {
                            // The server supplies both the upload token and the object key; the
                            // key later becomes the tail of the stored avatar URL.
                            String token = response.getData().getToken();
                            String key = response.getData().getKey();
                            uploadPic(token, key, path);
                        } else {
                            mProgress.cancel();
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });
    }

    private void uploadPic(String token, String key, String path) {
        // The upload host is fixed to Config.QINIU_UP_HOST rather than a zone picked by the SDK.
        UploadManager uploadManager = new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{Config.QINIU_UP_HOST})).build());
        uploadManager.put(path, key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        mProgress.cancel();
                        // A null response object counts as failure, and mUserPicUrl keeps its
                        // earlier value.
                        if (res == null) {
                            T.getInstance().showShort("上传图片失败");// 上传失败
                        } else {
                            T.getInstance().showShort("上传图片成功");// 上传成功
                            L.e(Config.QINIU_HEAD + key);
                            // Only the in-memory URL changes here. It reaches the server and the
                            // cache only when the user submits.
                            mUserPicUrl = Config.QINIU_HEAD + key;//更新图片链接
                        }
                    }
                }, null
        );
    }
}
