/*
 * Shows the signed-in user's own announcements in a paged list filled from a remote API. A pull
 * from the top reloads page 1 and replaces the list, and a pull from the bottom fetches the next
 * page and appends it. mIndex, the number of the last page loaded, is shared by both paths, and
 * mDataSet is the list the adapter draws from. Each row's delete button posts that notice's id and
 * drops the row on success. Any reply with code 203 logs out of chat, clears the login flag,
 * closes every activity and opens the login screen.
 */
package cn.fenretor.eshow.module.self.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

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
import cn.fenretor.eshow.core.toast.T;
import cn.fenretor.eshow.core.utils.DateUtil;
import cn.fenretor.eshow.module.announcement.bean.DataReply;
import cn.fenretor.eshow.module.login.activity.LoginActivity;
import cn.fenretor.eshow.module.self.bean.AnnouncementContent;
import cn.fenretor.eshow.module.self.bean.AnnouncementContentDataReply;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AnnouncementActivity extends RootActivity {
    @Bind(R.id.swipe_refresh)
    SwipyRefreshLayout mRefreshLayout;
    @Bind(R.id.list_view)
    ListView mListView;
    private CommonAdapter<AnnouncementContent> mAdapter;
    /**
     * The adapter reads this same list, so every change to it is followed by notifyDataSetChanged
     * to redraw the rows.
     */
    private List<AnnouncementContent> mDataSet = new ArrayList<>();
    private SwipyRefreshLayout.OnRefreshListener mListener;
    /**
     * Page number of the last page loaded: 0 before the first refresh, reset to 1 by a successful
     * refresh, moved up and down by loadData.
     */
    private int mIndex = 0;
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        // Binding has to come first because initListView and initEvent both use mListView and
        // mRefreshLayout.
        ButterKnife.bind(this);
        initListView();
        // initEvent must run before refreshSelf, since the posted runnable calls mListener, which
        // is null until initEvent assigns it.
        initEvent();
        refreshSelf();
    }

    private void refreshSelf() {
        // Posting to the view's queue runs the runnable once the view is attached, so the spinner
        // can show; the listener is then called by hand with TOP so the first load goes through
        // refreshData.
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
                // The direction picks the path: TOP replaces the list with page 1, BOTTOM appends
                // the next page, and any other value does nothing.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    refreshData();
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    loadData();
                }
            }
        };
        mRefreshLayout.setOnRefreshListener(mListener);
    }

    /**
     * Only the back button is wired here; it simply closes the screen.
     */
    @OnClick({R.id.back})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void initListView() {
        mAdapter = new CommonAdapter<AnnouncementContent>(RootApplication.getContext(), mDataSet, R.layout.item_list_view_self_announcement, null) {
            @Override
            public void convert(final ViewHolder holder, final AnnouncementContent announcementContent) {
                // time_day and time_sec show the month-day and hour-minute strings built from the
                // notice's creation time in refreshData and loadData.
                holder.setText(R.id.time, announcementContent.getDateTime());
                holder.setText(R.id.address, announcementContent.getPlace());
                holder.setText(R.id.demand, announcementContent.getDemand());
                holder.setText(R.id.place, announcementContent.getSite());
                holder.setText(R.id.time_day, announcementContent.getDate());
                holder.setText(R.id.time_sec, announcementContent.getTime());
                holder.setText(R.id.mode, announcementContent.getPhone());
                // A new listener is set every time a row is bound and captures that row's
                // announcementContent, so a recycled row view deletes whichever item it currently
                // shows.
                holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh dialog is made per tap and stays up until onError or onResponse
                        // cancels it.
                        mProgress = new ProgressDialog(AnnouncementActivity.this);
                        mProgress.setMessage("加载中...");
                        mProgress.show();
                        // Sends the cached token, or an empty string if none is stored, and the
                        // notice id turned into text.
                        OkHttpUtils.post()
                                .url(Config.DELETE_ISSUE)
                                .addParams("token", CacheManager.getPermanent("token",
                                        String.class, ""))
                                .addParams("noticeId", "" + announcementContent.getId())
                                .build()
                                .execute(new Callback<DataReply>() {
                                    @Override
                                    public DataReply parseNetworkResponse(Response response) throws Exception {
                                        // Gson maps the whole body onto DataReply, whose code
                                        // drives the branches in onResponse.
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
                                        // 203: 登录过期, 200: 成功
                                        if (response.getCode() == 203) {
                                            EMChatManager.getInstance().logout();
                                            T.getInstance().showShort("登录过期，请重新登录");
                                            CacheManager.setPermanent("is_login", false);
                                            ActivityManager.getActivityManager().finishAllActivity();
                                            startActivity(new Intent(AnnouncementActivity.this, LoginActivity.class));
                                        } else if (response.getCode() == 200) {
                                            // Drops the captured item from the shared list;
                                            // notifyDataSetChanged here is the adapter's own,
                                            // since this code sits inside the anonymous
                                            // CommonAdapter.
                                            mDataSet.remove(announcementContent);
                                            notifyDataSetChanged();
                                        } else {
                                            T.getInstance().showShort("未知错误");
                                        }
                                    }
                                });
                    }
                });
            }
        };
        mListView.setAdapter(mAdapter);
    }

    /**
     * Always asks for page 1 with 20 items, whatever mIndex holds, so a pull from the top starts
     * the paging over.
     */
    private void refreshData() {
        OkHttpUtils.post()
                .url(Config.USER_ISSUE_LIST)
                .addParams("token",
                        CacheManager.getPermanent("token", String.class, ""))
                .addParams("page", "1")
                .addParams("size", "20")
                .build()
                .execute(new Callback<AnnouncementContentDataReply>() {
                    @Override
                    public AnnouncementContentDataReply parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), AnnouncementContentDataReply.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // The field is checked because unbind sets it to null, and the reply may
                        // arrive after that.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        T.getInstance().showShort("网络异常");
                    }

                    @Override
                    public void onResponse(AnnouncementContentDataReply response) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        // 203 follows the same session-expiry path as the delete callback; 200
                        // rebuilds the list; any other code keeps the old rows and shows a generic
                        // error.
                        if (response.getCode() == 203) {
                            EMChatManager.getInstance().logout();
                            T.getInstance().showShort("登录过期，请重新登录");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(AnnouncementActivity.this, LoginActivity.class));
                        } else if (response.getCode() == 200) {
                            // 刷新成功，清空数据源
                            mDataSet.clear();
                            // 新增数据
                            List<AnnouncementContentDataReply.DataEntity> entityList = response.getData();

                            for (AnnouncementContentDataReply.DataEntity e : entityList) {
                                // Date.getMonth is zero-based, hence the +1: a creation time of 5
                                // March 14:07 gives "3-5" for the day and "14-7" for the time,
                                // with no zero padding.
                                mDataSet.add(new AnnouncementContent(e.getNotice_id(),
                                        e.getNotice_publisher_id(), e.getNotice_date(),
                                        e.getNotice_address(), e.getNotice_demand(),
                                        e.getNotice_location(),
                                        (DateUtil.getDateFromStr2(e.getNotice_create_time()).getMonth() + 1) + "-" + DateUtil.getDateFromStr2(e.getNotice_create_time()).getDate(),
                                        DateUtil.getDateFromStr2(e.getNotice_create_time()).getHours() + "-" + DateUtil.getDateFromStr2(e.getNotice_create_time()).getMinutes(),
                                        e.getNotice_model()));
                            }
                            mAdapter.notifyDataSetChanged();
                            // Set to 1 only after a 200 reply, so the next bottom pull asks for
                            // page 2.
                            mIndex = 1;
                        } else {
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });
    }

    /**
     * Moves to the next page before sending, and each failure path steps back, so the same page is
     * asked for again on the next pull.
     */
    private void loadData() {
        // With page 2 loaded, mIndex becomes 3 and page 3 is requested.
        mIndex++;
        OkHttpUtils.post()
                .url(Config.USER_ISSUE_LIST)
                .addParams("token",
                        CacheManager.getPermanent("token", String.class, ""))
                .addParams("page", "" + mIndex)
                .addParams("size", "20")
                .build()
                .execute(new Callback<AnnouncementContentDataReply>() {
                    @Override
                    public AnnouncementContentDataReply parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), AnnouncementContentDataReply.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        T.getInstance().showShort("网络异常");
                        // On a network error the counter returns to the last loaded page, e.g. 3
                        // back to 2.
                        mIndex--;
                        if (mRefreshLayout != null)
                            mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(AnnouncementContentDataReply response) {
                        // The spinner is stopped before the code is checked, so it stops on every
                        // reply.
                        if (mRefreshLayout != null)
                            mRefreshLayout.setRefreshing(false);
                        if (response.getCode() == 203) {
                            EMChatManager.getInstance().logout();
                            T.getInstance().showShort("登录过期，请重新登录");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(AnnouncementActivity.this, LoginActivity.class));
                        } else if (response.getCode() == 200) {
                            // 新增数据
                            List<AnnouncementContentDataReply.DataEntity> entityList = response.getData();
                            // 没有更多数据时页码回退
                            if (entityList.size() == 0)
                                mIndex--;

                            for (AnnouncementContentDataReply.DataEntity e : entityList) {
                                mDataSet.add(new AnnouncementContent(e.getNotice_id(),
                                        e.getNotice_publisher_id(), e.getNotice_date(),
                                        e.getNotice_address(), e.getNotice_demand(),
                                        e.getNotice_location(),
                                        (DateUtil.getDateFromStr2(e.getNotice_create_time()).getMonth() + 1) + "-" + DateUtil.getDateFromStr2(e.getNotice_create_time()).getDate(),
                                        DateUtil.getDateFromStr2(e.getNotice_create_time()).getHours() + "-" + DateUtil.getDateFromStr2(e.getNotice_create_time()).getMinutes(),
                                        e.getNotice_model()));
                            }
                            // New rows go after the existing ones, so earlier pages stay in place.
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // An unknown code is treated like a failed load, so the page number is
                            // rolled back as well.
                            mIndex--;
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });
    }
}
