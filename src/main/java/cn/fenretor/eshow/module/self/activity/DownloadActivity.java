/*
 * Shows the current user's downloaded PDFs as a list, read from a JSON string stored permanently
 * in CacheManager under "pdf". onCreate binds the views, then initData fills mDataSet with the
 * stored entries whose user_id matches the cached user_id, then initListView builds the adapter
 * over that list. initData must therefore run before initListView. Each row has a share popup and
 * a delete button, and deleting rewrites the stored JSON: other users' entries are kept and the
 * current user's entries are replaced by what remains in mDataSet. Tapping a row opens its URL
 * through an ACTION_VIEW intent.
 */
package cn.fenretor.eshow.module.self.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.core.activity.RootActivity;
import cn.fenretor.eshow.core.adapter.CommonAdapter;
import cn.fenretor.eshow.core.adapter.ViewHolder;
import cn.fenretor.eshow.core.application.RootApplication;
import cn.fenretor.eshow.core.cachemanager.CacheManager;
import cn.fenretor.eshow.core.log.L;
import cn.fenretor.eshow.module.self.bean.DownInfo;
import cn.fenretor.eshow.module.self.bean.LocalPDF;
import cn.fenretor.eshow.module.self.popup.SharePDFPopupWindow;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明：下载展示
 */
public class DownloadActivity extends RootActivity {

    @Bind(R.id.list_view)
    ListView mListView;
    /**
     * The adapter, the delete handler and the row click handler all use this one list, so a
     * ListView position indexes straight into it.
     */
    private List<DownInfo> mDataSet = new ArrayList<DownInfo>();
    private CommonAdapter<DownInfo> mAdapter;
    @Bind(R.id.main)
    RelativeLayout mMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        ButterKnife.bind(this);
        initData();
        initListView();
    }

    @OnClick(R.id.back)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void initData() {

        LocalPDF localPDF = new LocalPDF();
        List<LocalPDF.DataEntity> localPDFData = new ArrayList<LocalPDF.DataEntity>();
        localPDF.setData(localPDFData);
        // The default is the JSON of an empty LocalPDF, so when nothing is stored yet the loop
        // below sees an empty data list.
        String lastPDFData = CacheManager.getPermanent("pdf", String.class, new Gson().toJson(localPDF));
        L.e("lastPDFData", lastPDFData);
        LocalPDF lastPDFList = new Gson().fromJson(lastPDFData, LocalPDF.class);
        for (LocalPDF.DataEntity e : lastPDFList.getData()) {
            // The cached user id is an Integer and is turned into a string by concatenation before
            // the comparison, so id 42 matches only entries whose user_id is "42".
            if (e.getUser_id().equals("" + CacheManager.getPermanent("user_id", Integer.class, 0))) {
                DownInfo downInfo = new DownInfo();
                downInfo.setDate(e.getPdf_time());
                downInfo.setName(e.getPdf_title());
                // The size is kept as text in DownInfo and is parsed back to an int for display
                // and when saving.
                downInfo.setSize("" + e.getPdf_size());
                downInfo.setUrl(e.getPdf_url());
                mDataSet.add(downInfo);
            }
        }
    }

    private void initListView() {
        mAdapter = new CommonAdapter<DownInfo>(DownloadActivity.this, mDataSet, R.layout.item_list_view_download_finish, null) {
            @Override
            public void convert(final ViewHolder holder, final DownInfo downInfo) {
                holder.setText(R.id.pdf_name, downInfo.getName());
                holder.setText(R.id.pdf_time, downInfo.getDate());
                holder.setOnClickListener(R.id.share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        L.e("onClick");
                        SharePDFPopupWindow sharePDFPopupWindow = new SharePDFPopupWindow(RootApplication.getContext(),
                                downInfo.getName(), downInfo.getUrl(), downInfo.getSize(), downInfo.getDate());
                        sharePDFPopupWindow.showAtLocation(mMain, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });
                // Converts bytes to megabytes with one decimal. For example, 1572864 bytes divided
                // by 1024 twice gives 1.5, shown as "1.5M".
                int size = Integer.parseInt(downInfo.getSize());
                L.e("size", size);
                float temp = (1.0f * size / 1024) / 1024;
                DecimalFormat df = new DecimalFormat();
                df.applyPattern("0.0");
                String targetSize = df.format(temp) + "M";
                // A small file such as 20000 bytes (about 0.019 MB) formats as "0.0M", so "0.1M"
                // is shown instead.
                if (targetSize.equals("0.0M"))
                    targetSize = "0.1M";
                holder.setText(R.id.pdf_size, targetSize);
                holder.setOnClickListener(R.id.del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is removed by the holder's position and the list refreshed
                        // before saving, so the rebuild below writes the shortened mDataSet.
                        mDataSet.remove(holder.getPosition());
                        notifyDataSetChanged();

                        LocalPDF newPDF = new LocalPDF();
                        List<LocalPDF.DataEntity> newPDFData = new ArrayList<LocalPDF.DataEntity>();
                        // 保留本机其他用户的下载记录
                        for (LocalPDF.DataEntity e : new Gson().fromJson(CacheManager.getPermanent("pdf", String.class, ""), LocalPDF.class).getData()) {
                            // Entries of other user ids are copied unchanged. The current user's
                            // old entries are dropped here and rebuilt from mDataSet below.
                            if (!e.getUser_id().equals("" + CacheManager.getPermanent("user_id", Integer.class, 0))) {
                                newPDFData.add(e);
                            }
                        }
                        for (DownInfo e : mDataSet) {
                            LocalPDF.DataEntity dataEntity = new LocalPDF.DataEntity();
                            dataEntity.setPdf_url(e.getUrl());
                            dataEntity.setPdf_title(e.getName());
                            dataEntity.setPdf_time(e.getDate());
                            dataEntity.setPdf_size(Integer.parseInt(e.getSize()));
                            // Each rebuilt entry is stamped with the current cached user id, so
                            // the next initData reads these rows back for the same user.
                            dataEntity.setUser_id("" + CacheManager.getPermanent("user_id", Integer.class, 0));
                            newPDFData.add(dataEntity);
                        }
                        newPDF.setData(newPDFData);
                        L.e("newPDFData", new Gson().toJson(newPDF));
                        // Overwrites the whole "pdf" value with other users' entries plus the rows
                        // still on screen.
                        CacheManager.setPermanent("pdf", new Gson().toJson(newPDF));
                    }
                });
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The position indexes mDataSet because the adapter was built over that same list.
                Uri content_url = Uri.parse(mDataSet.get(position).getUrl());
                intent.setData(content_url);
                startActivity(intent);

            }
        });
    }
}
