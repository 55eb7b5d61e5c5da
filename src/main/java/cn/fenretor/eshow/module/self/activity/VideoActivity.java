/*
 * Shows the signed-in user's video list from the server, reloaded by a top pull, and lets the user
 * add a video (a picked local file or a web link), share, delete or open entries. onCreate must
 * bind views, build the adapter and register the refresh listener before refreshSelf, which calls
 * that listener directly. Every request is a POST with the cached token, parsed with Gson and
 * branched on reply code. A local upload takes two steps: the title dialog stores mVideoName, then
 * onActivityResult sends the picked file with it. Upload and delete share one progress dialog.
 */
package cn.fenretor.eshow.module.self.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
import cn.fenretor.eshow.module.self.bean.DataReply;
import cn.fenretor.eshow.module.self.bean.VideoInfo;
import cn.fenretor.eshow.module.self.bean.VideoListDataReply;
import cn.fenretor.eshow.module.self.popup.ShareVideoPopupWindow;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class VideoActivity extends RootActivity {
    @Bind(R.id.swipe_refresh)
    SwipyRefreshLayout mRefreshLayout;
    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.main)
    RelativeLayout mMain;

    /**
     * Adapter over mDataSet; refresh and delete change the list in place and then call
     * notifyDataSetChanged, so the adapter always holds the same list instance.
     */
    private CommonAdapter<VideoInfo> mAdapter;
    /**
     * Rows of the list view; refreshData clears and refills it rather than replacing it, keeping
     * the adapter's reference valid.
     */
    private List<VideoInfo> mDataSet = new ArrayList<>();
    /**
     * Kept as a field so refreshSelf can run the same handler that a user pull runs.
     */
    private SwipyRefreshLayout.OnRefreshListener mListener;
    /**
     * Title typed in the local-video dialog; it must survive until onActivityResult, because the
     * file picker returns asynchronously, and uploadVideo reads it from here.
     */
    private String mVideoName;
    /**
     * Request code passed to the media picker and matched again in onActivityResult.
     */
    public static final int LOCAL_USER_VIDEO = 1;

    /**
     * Progress dialog of the latest upload or delete; each new request replaces the reference, and
     * the callbacks cancel whichever dialog is stored at that moment.
     */
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Binding has to come before initListView and initEvent, which use mListView and
        // mRefreshLayout.
        ButterKnife.bind(this);
        initListView();
        initEvent();
        // Must follow initEvent, since refreshSelf calls mListener, which initEvent assigns.
        refreshSelf();
    }

    private void refreshSelf() {
        // Posting queues the block on the view's UI thread, so the spinner starts and the load
        // begins once the view can handle it, as if the user had pulled down.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                // The listener is called by hand so that a programmatic refresh also reaches
                // refreshData, not only the spinner.
                mListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
            }
        });
    }

    private void initEvent() {
        mListener = new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the top reloads; a bottom pull leaves the list unchanged and
                // there is no paging.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    refreshData();
                }
            }
        };
        mRefreshLayout.setOnRefreshListener(mListener);
    }

    private void refreshData() {
        // Sends the token (empty if not cached) and the user id, turned into text by
        // concatenation, e.g. 17 becomes "17", or "0" when none is stored.
        OkHttpUtils
                .post()
                .url(Config.GET_VIDEO_LIST)
                .addParams("token",
                        CacheManager.getPermanent("token",
                                String.class, ""))
                .addParams("userId",
                        "" + CacheManager.getPermanent("user_id",
                                Integer.class, 0))
                .build()
                .execute(new Callback<VideoListDataReply>() {
                    @Override
                    public VideoListDataReply parseNetworkResponse
                            (Response response) throws Exception {
                        // Turns the raw body into a VideoListDataReply before onResponse receives
                        // it; an exception here ends up in onError.
                        return new Gson()
                                .fromJson(response.body().string(), VideoListDataReply.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        L.e(e);
                        // Both callbacks stop the spinner first, so a failed or odd reply never
                        // leaves it running.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        T.getInstance().showShort("网络异常");
                    }

                    @Override
                    public void onResponse(VideoListDataReply response) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        // On 203 the chat session is logged out, the login flag is cleared, every
                        // tracked activity is finished and the login screen is opened.
                        if (response.getCode() == 203) { // Token过期
                            EMChatManager.getInstance().logout();
                            T.getInstance().showShort("登录过期，请重新登录");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(VideoActivity.this, LoginActivity.class));
                        } else if (response.getCode() == 200) {

                            // Replaces the whole list with the server's current set instead of
                            // merging, so an entry deleted elsewhere disappears too.
                            mDataSet.clear();

                            List<VideoListDataReply.DataEntity> entityList = response.getData();
                            for (VideoListDataReply.DataEntity e : entityList) {
                                // The numeric id becomes a string, e.g. 42 becomes "42", because
                                // delete sends it back as a text parameter; the argument order
                                // (id, title, time, url) matches the getters used by the row and
                                // click handlers.
                                mDataSet.add(new VideoInfo("" + e.getVideo_id(),
                                        e.getVideo_title(), e.getVideo_time(), e.getVideo_url()));
                            }

                            mAdapter.notifyDataSetChanged();

                        } else { // 错误
                            L.e("" + response.getCode());
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });

    }

    @OnClick({R.id.back, R.id.add_video})
    public void click(View v) {
        // One handler serves both ids wired in the binder; any other id falls through the switch
        // without effect.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_video:
                selectVideoType();
                break;
        }
    }

    private void selectVideoType() {
        // The first dialog only picks a source: index 0 opens the local title dialog, index 1 the
        // web form.
        new AlertDialog
                .Builder(RootApplication.getContext())
                .setTitle("请选择视频来源：")
                .setItems(new String[]{"本地", "网络"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case 0: { // 本地

                                AlertDialog.Builder builder = new AlertDialog
                                        .Builder(RootApplication.getContext());
                                final RelativeLayout view = (RelativeLayout) LayoutInflater
                                        .from(RootApplication.getContext())
                                        .inflate(R.layout.dialog_edit_text, null);
                                builder
                                        .setTitle("请为视频起个简短的标题：")
                                        .setView(view)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int position) {
                                                EditText editText = (EditText) view.findViewById(R.id.edit_text);
                                                String s = editText.getText().toString().trim();

                                                // The title is trimmed first, so input like "   "
                                                // counts as empty and the picker is not opened.
                                                if (TextUtils.isEmpty(s)) {
                                                    T.getInstance().showShort("标题不能为空");
                                                } else {

                                                    // Stored before the picker starts because the upload
                                                    // happens later in onActivityResult, where only this
                                                    // field carries the title.
                                                    mVideoName = s;
                                                    L.e("mVideoName", mVideoName);

                                                    Intent imageIntent = new Intent(
                                                            Intent.ACTION_PICK,
                                                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                                    // LOCAL_USER_VIDEO lets onActivityResult tell this
                                                    // picker's result apart from others.
                                                    startActivityForResult(imageIntent, LOCAL_USER_VIDEO);

                                                }
                                            }
                                        })
                                        .create()
                                        .show();
                                break;
                            }
                            case 1: { // 网络
                                AlertDialog.Builder builder = new AlertDialog
                                        .Builder(RootApplication.getContext());
                                final RelativeLayout view = (RelativeLayout) LayoutInflater
                                        .from(RootApplication.getContext())
                                        .inflate(R.layout.dialog_edit_text_web_url, null);
                                builder
                                        .setTitle("请输入视频信息：")
                                        .setView(view)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int position) {

                                                EditText nameET = (EditText) view.findViewById(R.id.edit_text_name);
                                                String name = nameET.getText().toString().trim();

                                                EditText urlET = (EditText) view.findViewById(R.id.edit_text_url);
                                                String url = urlET.getText().toString().trim();

                                                // The name is checked before the URL, so when both
                                                // are blank only the title message appears; nothing
                                                // checks the URL's format here.
                                                if (TextUtils.isEmpty(name)) {
                                                    T.getInstance().showShort("标题不能为空");
                                                } else if (TextUtils.isEmpty(url)) {
                                                    T.getInstance().showShort("视频链接不能为空");
                                                } else {
                                                    uploadVideoWeb(name, url);
                                                }

                                            }
                                        })
                                        .create()
                                        .show();
                                break;
                            }
                        }
                    }
                })
                .create()
                .show();
    }

    // 上传网络地址
    private void uploadVideoWeb(String name, String url) {
        // 等待框
        mProgress = new ProgressDialog(this);
        // The dialog cannot be dismissed by the user; it closes only when a callback cancels it.
        mProgress.setCancelable(false);
        mProgress.setMessage("加载中...");
        mProgress.show();

        OkHttpUtils
                .post()
                .url(Config.UPLOAD_VIDEO_WEB_URL)
                .addParams("token",
                        CacheManager.getPermanent("token",
                                String.class, ""))
                .addParams("title", name)
                .addParams("url", url)
                .build()
                .execute(new Callback<DataReply>() {
                    @Override
                    public DataReply parseNetworkResponse
                            (Response response) throws Exception {
                        return new Gson()
                                .fromJson(response.body().string(), DataReply.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        L.e(e);
                        // The dialog is cancelled on failure as well, otherwise the non-cancelable
                        // dialog would stay on screen.
                        mProgress.cancel();
                        T.getInstance().showShort("网络异常");
                    }

                    @Override
                    public void onResponse(DataReply response) {
                        mProgress.cancel();
                        if (response.getCode() == 203) { // Token过期
                            EMChatManager.getInstance().logout();
                            T.getInstance().showShort("登录过期，请重新登录");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(VideoActivity.this, LoginActivity.class));
                        } else if (response.getCode() == 202) {
                            T.getInstance().showShort(response.getDesc());
                        } else if (response.getCode() == 200) {
                            T.getInstance().showShort(response.getDesc());
                            // After a successful add, the list is reloaded from the server rather
                            // than edited locally, so the new entry appears with its
                            // server-assigned id.
                            refreshSelf();
                        } else { // 错误
                            L.e("" + response.getCode());
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });

    }

    private void initListView() {

        // convert runs for each row shown; the listeners it sets capture that row's videoInfo and
        // holder.
        mAdapter = new CommonAdapter<VideoInfo>
                (this, mDataSet, R.layout.item_list_view_video, null) {
            @Override
            public void convert(ViewHolder holder, final VideoInfo videoInfo) {

                // 分享
                holder.setOnClickListener(R.id.share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        L.e("onClick");
                        // The share popup gets the row's name, URL and date and is anchored to the
                        // root layout at the bottom centre.
                        ShareVideoPopupWindow window =
                                new ShareVideoPopupWindow(
                                        RootApplication.getContext(),
                                        videoInfo.getName(),
                                        videoInfo.getUrl(),
                                        videoInfo.getDate());
                        window.showAtLocation(mMain, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });

                // 标题
                holder.setText(R.id.video_name, videoInfo.getName());

                // 视频时间
                holder.setText(R.id.video_time, videoInfo.getDate());

                // 删除
                holder.setOnClickListener(R.id.del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // 等待框
                        mProgress = new ProgressDialog(RootApplication.getContext());
                        mProgress.setCancelable(false);
                        mProgress.setMessage("加载中...");
                        mProgress.show();

                        OkHttpUtils
                                .post()
                                .url(Config.DELETE_VIDEO)
                                .addParams("token",
                                        CacheManager.getPermanent("token",
                                                String.class, ""))
                                .addParams("videoId", videoInfo.getId())
                                .build()
                                .execute(new Callback<DataReply>() {
                                    @Override
                                    public DataReply parseNetworkResponse
                                            (Response response) throws Exception {
                                        return new Gson()
                                                .fromJson(response.body().string(), DataReply.class);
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
                                        if (response.getCode() == 203) { // Token过期
                                            EMChatManager.getInstance().logout();
                                            T.getInstance().showShort("登录过期，请重新登录");
                                            CacheManager.setPermanent("is_login", false);
                                            ActivityManager.getActivityManager().finishAllActivity();
                                            startActivity(new Intent(VideoActivity.this, LoginActivity.class));
                                        } else if (response.getCode() == 202) {
                                            T.getInstance().showShort(response.getDesc());
                                        } else if (response.getCode() == 200) {

                                            T.getInstance().showShort(response.getDesc());
                                            // On success the row is removed locally by the
                                            // holder's position, with no reload from the server.
                                            mDataSet.remove(holder.getPosition());
                                            mAdapter.notifyDataSetChanged();

                                        } else { // 错误
                                            L.e("" + response.getCode());
                                            T.getInstance().showShort("未知错误");
                                        }
                                    }
                                });

                    }
                });
            }
        };

        mListView.setAdapter(mAdapter);
        // Tapping a row opens its URL in whatever app handles ACTION_VIEW.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String url = mDataSet.get(position).getUrl();
                if (url.contains("http")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    T.getInstance().showShort("网络地址不合法，无法打开");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code first; a cancelled pick hits RESULT_CANCELED and does
        // nothing, so no upload starts.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case LOCAL_USER_VIDEO: {
                        // The picker returns a content URI, which CommonUtils turns into a file
                        // path for the multipart upload.
                        String path = CommonUtils.uriToPath(data.getData());
                        L.e("LOCAL_USER_VIDEO", path);
                        uploadVideo(path);
                        break;
                    }
                }
                break;
            case RESULT_CANCELED:
                break;
        }
    }

    private void uploadVideo(String path) {
        // The file's own name becomes the filename of the "file" part, sent along with the token
        // and the stored title.
        File file = new File(path);

        // 等待框
        mProgress = new ProgressDialog(VideoActivity.this);
        mProgress.setCancelable(false);
        mProgress.setMessage("加载中...");
        mProgress.show();

        OkHttpUtils
                .post()
                .url(Config.UPLOAD_VIDEO)
                .addParams("token",
                        CacheManager.getPermanent("token",
                                String.class, ""))
                .addParams("title", mVideoName)
                .addFile("file", file.getName(), file)
                .build()
                .execute(new Callback<DataReply>() {
                    @Override
                    public DataReply parseNetworkResponse
                            (Response response) throws Exception {
                        return new Gson()
                                .fromJson(response.body().string(), DataReply.class);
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
                        if (response.getCode() == 203) { // Token过期
                            EMChatManager.getInstance().logout();
                            T.getInstance().showShort("登录过期，请重新登录");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(VideoActivity.this, LoginActivity.class));
                        } else if (response.getCode() == 202) {
                            T.getInstance().showShort(response.getDesc());
                        } else if (response.getCode() == 200) {
                            T.getInstance().showShort(response.getDesc());

                            // A successful upload reloads the full list, as the web-link upload
                            // does.
                            refreshSelf();

                        } else { // 错误
                            L.e("" + response.getCode());
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });

    }

}
