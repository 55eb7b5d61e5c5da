/*
 * Shows the signed-in user's PDF list and lets each entry be shared or downloaded. onCreate binds
 * views, builds the list adapter, installs the refresh listener and then triggers a first refresh.
 * The refresh posts the cached token and user id to the list endpoint and rebuilds mDataSet from
 * the reply. A row's download button starts a FileDownloadManager into the disk cache's pdf
 * directory and drives the progress bar from its callbacks. On completion it appends a record to
 * the JSON list kept under the permanent cache key pdf, and every started manager is kept so
 * onDestroy can stop each one.
 */
package cn.fenretor.eshow.module.self.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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
import cn.fenretor.eshow.core.download.FileDownloadManager;
import cn.fenretor.eshow.core.log.L;
import cn.fenretor.eshow.core.toast.T;
import cn.fenretor.eshow.core.utils.CommonUtils;
import cn.fenretor.eshow.module.login.activity.LoginActivity;
import cn.fenretor.eshow.module.self.bean.LocalPDF;
import cn.fenretor.eshow.module.self.bean.PDFDataReply;
import cn.fenretor.eshow.module.self.bean.PDFInfo;
import cn.fenretor.eshow.module.self.popup.SharePDFPopupWindow;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PDFActivity extends RootActivity {

    @Bind(R.id.swipe_refresh)
    SwipyRefreshLayout mRefreshLayout;
    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.progress_layout)
    RelativeLayout mProgressLayout;
    @Bind(R.id.number_progress_bar)
    NumberProgressBar mNumberProgressBar;
    @Bind(R.id.main)
    RelativeLayout mMain;
    private CommonAdapter<PDFInfo> mAdapter;
    /**
     * This list is handed to the adapter once, and refreshData clears and refills this same object
     * rather than assigning a new one.
     */
    private List<PDFInfo> mDataSet = new ArrayList<>();
    private SwipyRefreshLayout.OnRefreshListener mListener;
    /**
     * Only the most recently started download is held here; earlier ones stay reachable through
     * mFileDownloadManagers.
     */
    private FileDownloadManager mFileDownloadManager;
    /**
     * Every manager started from a row is added here so onDestroy can call stop on each.
     */
    private List<FileDownloadManager> mFileDownloadManagers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        ButterKnife.bind(this);
        initListView();
        // initEvent must run before refreshSelf because the posted runnable calls mListener, which
        // is assigned there.
        initEvent();
        refreshSelf();
    }

    /**
     * 自刷新
     */
    private void refreshSelf() {
        // Posted so the spinner and first load start after onCreate returns. The listener is
        // called directly, so the initial load takes the same path as a pull from the top.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                mListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
            }
        });
    }


    private void initEvent() {
        mListener = new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the top reloads the list; other directions do nothing here.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    refreshData();
                }
            }
        };
        mRefreshLayout.setOnRefreshListener(mListener);
    }

    /**
     * 网络获取PDF列表数据
     */
    private void refreshData() {
        // Sends the stored token and user id as form parameters, with an empty string and 0 when
        // they are absent. The callbacks stop the spinner and act on the reply code.
        OkHttpUtils
                .post()
                .url(Config.GET_PDF_LIST)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .addParams("userId", String.valueOf(CacheManager.getPermanent("user_id", Integer.class, 0)))
                .build()
                .execute(new Callback<PDFDataReply>() {

                    @Override
                    public PDFDataReply parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), PDFDataReply.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        L.e(e);
                        // Checked for null so that a reply arriving after the field has been
                        // cleared does not throw.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        T.getInstance().showShort("网络异常");
                    }

                    @Override
                    public void onResponse(PDFDataReply response) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        // Code 203 is treated as an expired login: the chat session is logged out,
                        // is_login is cleared, every activity in the manager is finished and the
                        // login screen is opened.
                        if (response.getCode() == 203) {
                            EMChatManager.getInstance().logout();
                            T.getInstance().showShort("登录过期，请重新登录");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(PDFActivity.this,
                                    LoginActivity.class));
                        } else if (response.getCode() == 200) {
                            // On 200 the list is rebuilt from scratch, so rows from an earlier
                            // refresh never linger; an empty data array leaves an empty list.
                            mDataSet.clear();
                            List<PDFDataReply.DataEntity> dataEntityList = response.getData();

                            for (PDFDataReply.DataEntity e : dataEntityList) {
                                // The size is stored as the decimal string of the server's number.
                                // It is parsed back to an int when the row is drawn and again when
                                // a download finishes.
                                mDataSet.add(new PDFInfo(e.getPdf_title(), e.getPdf_size() + "", e.getPdf_time(), e.getPdf_url()));
                            }

                            mAdapter.notifyDataSetChanged();
                        } else {
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });
    }

    @OnClick(R.id.back)
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 初始化list_view
     */
    private void initListView() {
        // convert runs for each row with that row's PDFInfo, and the listeners made inside capture
        // that item, so a tap acts on the row's own file.
        mAdapter = new CommonAdapter<PDFInfo>(PDFActivity.this, mDataSet, R.layout.item_list_view_pdf, null) {
            @Override
            public void convert(ViewHolder holder, final PDFInfo pdfInfo) {

                //分享按钮
                holder.setOnClickListener(R.id.share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        L.e("onClick");
                        // The popup gets the row's name, url, size string and date, and is shown
                        // at the bottom centre of the root layout mMain.
                        SharePDFPopupWindow sharePDFPopupWindow = new SharePDFPopupWindow(RootApplication.getContext(), pdfInfo.getName(), pdfInfo.getUrl(), pdfInfo.getSize(), pdfInfo.getDate());
                        sharePDFPopupWindow.showAtLocation(mMain, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });

                //设置数据
                holder.setText(R.id.pdf_name, pdfInfo.getName());
                holder.setText(R.id.pdf_time, pdfInfo.getDate());
                // Bytes become megabytes with one decimal place. For example, 1572864 / 1024 /
                // 1024 = 1.5, shown as 1.5M. A size string that is not an integer makes parseInt
                // throw.
                int size = Integer.parseInt(pdfInfo.getSize());
                L.e("size", size);
                float temp = 1.f * size / 1024 / 1024;

                //设置文件大小
                DecimalFormat df = new DecimalFormat();
                df.applyPattern("0.0");
                String targetSize = df.format(temp) + "M";
                // Small files that round to zero are shown as 0.1M instead. For example, 20000
                // bytes is about 0.019 MB, which formats as 0.0.
                if (targetSize.equals("0.0M"))
                    targetSize = "0.1M";
                holder.setText(R.id.pdf_size, targetSize);

                //点击下载
                holder.setOnClickListener(R.id.download, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        L.e("onClick");
                        String dir = CommonUtils.getDiskCacheDir("pdf").getAbsolutePath();
                        L.e("dir", dir);
                        // The title becomes the file name, so the download goes ahead only if the
                        // title resolves to a path under dir. An empty title, or one such as
                        // ../x.pdf, stops here with a toast.
                        if (!isInsideDir(dir, pdfInfo.getName())) {
                            T.getInstance().showShort("文件名无效");
                            return;
                        }
                        mProgressLayout.setVisibility(View.VISIBLE);
                        // Progress is reported as a percentage, hence a maximum of 100.
                        mNumberProgressBar.setMax(100);
                        mFileDownloadManager = new FileDownloadManager(pdfInfo.getUrl(), dir, pdfInfo.getName(), 1);
                        mFileDownloadManager.setListener(new FileDownloadManager.IDownloadProgressChangedListener() {
                            @Override
                            public void onProgressChanged(long completeSize, long totalSize) {
                                // The percentage is computed in long arithmetic before narrowing.
                                // For example, 512 of 2048 bytes gives 51200 / 2048 = 25.
                                L.e("progress", (int) (completeSize * 100 / totalSize));
                                mNumberProgressBar.setProgress((int) (completeSize * 100 / totalSize));
                                // Completion is detected by the two counts being equal; only then
                                // is the overlay hidden and the download recorded.
                                if (completeSize == totalSize) {
                                    mProgressLayout.setVisibility(View.GONE);

                                    LocalPDF localPDF = new LocalPDF();
                                    List<LocalPDF.DataEntity> localPDFData = new ArrayList<>();
                                    localPDF.setData(localPDFData);
                                    // The default for the pdf key is the JSON of an empty
                                    // LocalPDF, so the first finished download parses to an empty
                                    // list and appends to it.
                                    String lastPDFData = CacheManager.getPermanent("pdf", String.class, new Gson().toJson(localPDF));
                                    L.e("lastPDFData", lastPDFData);
                                    LocalPDF lastPDFList = new Gson().fromJson(lastPDFData, LocalPDF.class);

                                    List<LocalPDF.DataEntity> dataEntityList = lastPDFList.getData();

                                    LocalPDF.DataEntity dataEntity = new LocalPDF.DataEntity();

                                    dataEntity.setUser_id(String.valueOf(CacheManager.getPermanent("user_id", Integer.class, 0)));
                                    dataEntity.setPdf_size(Integer.parseInt(pdfInfo.getSize()));
                                    dataEntity.setPdf_time(pdfInfo.getDate());
                                    dataEntity.setPdf_title(pdfInfo.getName());
                                    dataEntity.setPdf_url(pdfInfo.getUrl());
                                    // Entries are appended without looking for an existing one, so
                                    // downloading the same file twice stores two records. The
                                    // whole list is then written back under the same key.
                                    dataEntityList.add(dataEntity);

                                    String newPDFData = new Gson().toJson(lastPDFList);
                                    L.e("newPDFData", newPDFData);
                                    CacheManager.setPermanent("pdf", newPDFData);
                                }
                            }

                            @Override
                            public void onStateChanged(int state) {
                                // Only the stopped and finished states show a toast; other states
                                // are ignored.
                                switch (state) {
                                    case FileDownloadManager.STATE_STOPPED:
                                        T.getInstance().showShort("下载未完成，已退出下载");
                                        break;
                                    case FileDownloadManager.STATE_FINISHED:
                                        T.getInstance().showShort("下载完成");
                                        break;
                                }
                            }
                        });
                        mFileDownloadManager.start();
                        mFileDownloadManagers.add(mFileDownloadManager);
                    }
                });
            }
        };
        mListView.setAdapter(mAdapter);
    }

    /**
     * Both paths are resolved canonically, which removes . and .. segments, and containment is
     * then checked by prefix. With dir /cache/pdf, the name a.pdf gives /cache/pdf/a.pdf and
     * passes, while ../a.pdf gives /cache/a.pdf and fails. Appending the separator keeps a sibling
     * such as /cache/pdfx from matching and also rejects a name that resolves to dir itself. Null,
     * empty or unresolvable input returns false.
     */
    private static boolean isInsideDir(String dir, String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        try {
            File base = new File(dir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops each download started from this screen once the activity is destroyed.
        for (FileDownloadManager manager : mFileDownloadManagers) {
            manager.stop();
        }
    }
}
