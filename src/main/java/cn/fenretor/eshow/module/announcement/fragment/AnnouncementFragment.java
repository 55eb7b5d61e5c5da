/*
 * Shows a paged list of announcements from the server. Pulling down reloads the first page, and
 * pulling up appends the next one. onCreateView binds the views, wraps mDataSet in an adapter,
 * installs the refresh listener and then starts the first top refresh itself. Both requests post
 * the stored token with page and size 20. On code 200 they map each reply entry to an
 * AnnouncementContent, and on 203 they log the user out and reopen login. mIndex is the state
 * shared between the two paths; it records the last page that loaded.
 */
package cn.fenretor.eshow.module.announcement.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.config.Config;
import cn.fenretor.eshow.core.activity.ActivityManager;
import cn.fenretor.eshow.core.adapter.CommonAdapter;
import cn.fenretor.eshow.core.adapter.ViewHolder;
import cn.fenretor.eshow.core.application.RootApplication;
import cn.fenretor.eshow.core.cachemanager.CacheManager;
import cn.fenretor.eshow.core.fragment.RootFragment;
import cn.fenretor.eshow.core.toast.T;
import cn.fenretor.eshow.core.utils.DateUtil;
import cn.fenretor.eshow.module.announcement.activity.EditAnnouncementActivity;
import cn.fenretor.eshow.module.announcement.bean.AnnouncementContent;
import cn.fenretor.eshow.module.announcement.bean.AnnouncementContentDataReply;
import cn.fenretor.eshow.module.login.activity.LoginActivity;
import cn.fenretor.eshow.module.messages.activity.FriendsInfoActivity;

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

public class AnnouncementFragment extends RootFragment{
    public static final String FRAGMENT_TAG = "AnnouncementFragment";

    @Bind(R.id.swipe_refresh)
    SwipyRefreshLayout mRefreshLayout;
    @Bind(R.id.list_view)
    ListView mListView;
    private CommonAdapter<AnnouncementContent> mAdapter;
    private SwipyRefreshLayout.OnRefreshListener mListener;
    /**
     * Backing list shared with the adapter; both requests change it in place and then call
     * notifyDataSetChanged.
     */
    private List<AnnouncementContent> mDataSet = new ArrayList<>();

    /**
     * Last page loaded. It is 0 before any load and set to 1 by a successful refresh. loadData
     * raises it before sending and lowers it again on error, on an empty page or on an unknown
     * code. Example: after a refresh it is 1 and a pull-up asks for page 2; if page 2 is empty it
     * drops back to 1, so the next pull-up asks for page 2 again.
     */
    private int mIndex = 0;

    public static AnnouncementFragment newInstance() {
        AnnouncementFragment fragment = new AnnouncementFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_announcement, container, false);
        // Must come before initListView and initEvent, which use the bound mListView and
        // mRefreshLayout.
        ButterKnife.bind(this, view);
        initListView();
        // initEvent has to run before refreshSelf, because the posted runnable calls mListener.
        initEvent();
        refreshSelf();
        return view;
    }

    private void refreshSelf() {
        // Posted so it runs after the view is attached. The spinner is switched on by hand, and
        // the listener is then called directly with TOP to start the first load.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                mListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
            }
        });
    }

    private void initEvent(){
        mListener = new SwipyRefreshLayout.OnRefreshListener() {
            //            客户代码里面可以根据swipydirection对象实现上下拉加载不同的数据
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                // TOP reloads page 1 and BOTTOM appends the next page; any other direction does
                // nothing.
                if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
                    refreshData();
                } else if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.BOTTOM) {
                    loadData();
                }
            }
        };
        mRefreshLayout.setOnRefreshListener(mListener);
    }


    private void initListView() {
        // The adapter keeps a reference to mDataSet, so rows follow whatever the request callbacks
        // put into that list.
        mAdapter = new CommonAdapter<AnnouncementContent>(RootApplication.getContext(), mDataSet,
                R.layout.item_list_view_announcement_content, null) {
            @Override
            public void convert(ViewHolder holder, final AnnouncementContent announcementContent) {
                holder.setText(R.id.time, announcementContent.getDateTime());
                holder.setText(R.id.address, announcementContent.getPlace());
                holder.setText(R.id.demand, announcementContent.getDemand());
                holder.setText(R.id.place, announcementContent.getSite());
                // time_day and time_sec show the month-day and hour-minute strings built from the
                // notice's creation time.
                holder.setText(R.id.time_day, announcementContent.getDate());
                holder.setText(R.id.time_sec, announcementContent.getTime());
                holder.setText(R.id.mode, announcementContent.getPhone());
                holder.setOnClickListener(R.id.msg_big, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RootApplication.getContext(), FriendsInfoActivity.class);
                        // The publisher id is sent as a string by concatenating it with an empty
                        // string.
                        intent.putExtra("user_id", "" + announcementContent.getIssueId());
                        startActivity(intent);
                    }
                });
            }
        };

        mListView.setAdapter(mAdapter);
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Always asks for page 1 with 20 items. The token comes from the permanent cache, with an
        // empty string when none is stored.
        OkHttpUtils
                .post()
                .url(Config.ALL_ISSUE)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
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
                        T.getInstance().showShort("网络异常");
                        // The callback can arrive after onDestroyView has unbound the views, so
                        // the layout may be null here.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(AnnouncementContentDataReply response) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        // 203 ends the session: it logs out of chat, clears the is_login flag,
                        // closes every activity and opens the login screen.
                        if (response.getCode() == 203) {
                            EMChatManager.getInstance().logout();
                            T.getInstance().showShort("登录过期，请重新登录");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(RootApplication.getContext(), LoginActivity.class));
                        } else if (response.getCode() == 200) {
                            // Cleared only after a successful reply, so a failed refresh leaves
                            // the old list on screen.
                            mDataSet.clear();
                            List<AnnouncementContentDataReply.DataEntity> entityList = response.getData();
                            for (AnnouncementContentDataReply.DataEntity e : entityList) {
                                // Date.getMonth is zero-based, hence the +1. For a creation time
                                // of 5 March 14:07 the strings are "3-5" and "14-7"; neither part
                                // is zero-padded.
                                AnnouncementContent announcementContent = new AnnouncementContent(
                                        // 问题ID
                                        e.getNotice_id(),
                                        // 发布人
                                        e.getNotice_publisher_id(),
                                        // 预约日期
                                        e.getNotice_date(),
                                        // 预约地址
                                        e.getNotice_address(),
                                        // 其他要求
                                        e.getNotice_demand(),
                                        // 地点
                                        e.getNotice_location(),
                                        // 月日
                                        (DateUtil.getDateFromStr2(e.getNotice_create_time()).getMonth() + 1) + "-" + DateUtil.getDateFromStr2(e.getNotice_create_time()).getDate(),
                                        // 时分
                                        DateUtil.getDateFromStr2(e.getNotice_create_time()).getHours() + "-" + DateUtil.getDateFromStr2(e.getNotice_create_time()).getMinutes(),
                                        // 电话号码
                                        e.getNotice_model()
                                );
                                mDataSet.add(announcementContent);
                            }
                            mAdapter.notifyDataSetChanged();
                            // Marks page 1 as loaded, so the next pull-up requests page 2.
                            mIndex = 1;
                        } else {
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });
    }

    /**
     * 加载新的数据
     */
    private void loadData() {
        // Raised before the request so that the page sent is the one after the last loaded page.
        mIndex++;

        OkHttpUtils
                .post()
                .url(Config.ALL_ISSUE)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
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
                        // 请求失败，页码回退并停止刷新
                        mIndex--;
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(AnnouncementContentDataReply response) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        if (response.getCode() == 203) {
                            EMChatManager.getInstance().logout();
                            T.getInstance().showShort("登录过期，请重新登录");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        } else if (response.getCode() == 200) {
                            List<AnnouncementContentDataReply.DataEntity> entityList = response.getData();
                            // 数据为空，不再上啦
                            if (entityList.size() == 0) {
                                mIndex--;
                            }
                            // Appends to the current list instead of clearing it, so earlier pages
                            // stay above the new one.
                            for (AnnouncementContentDataReply.DataEntity e : entityList) {
                                AnnouncementContent announcementContent = new AnnouncementContent(
                                        // 问题ID
                                        e.getNotice_id(),
                                        // 发布人
                                        e.getNotice_publisher_id(),
                                        // 预约日期
                                        e.getNotice_date(),
                                        // 预约地址
                                        e.getNotice_address(),
                                        // 其他要求
                                        e.getNotice_demand(),
                                        // 地点
                                        e.getNotice_location(),
                                        // 月日
                                        (DateUtil.getDateFromStr2(e.getNotice_create_time()).getMonth() + 1) + "-" + DateUtil.getDateFromStr2(e.getNotice_create_time()).getDate(),
                                        // 时分
                                        DateUtil.getDateFromStr2(e.getNotice_create_time()).getHours() + "-" + DateUtil.getDateFromStr2(e.getNotice_create_time()).getMinutes(),
                                        // 电话号码
                                        e.getNotice_model()
                                );
                                mDataSet.add(announcementContent);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // Rolls the page back so a later pull-up asks for the same page again.
                            mIndex--;
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });

    }

    @OnClick(R.id.issue)
    public void click(View v) {
        // Runs for clicks on the issue view, wired by the binder's debounced listener.
        startActivity(new Intent(getActivity(), EditAnnouncementActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; requests still in flight then see a null mRefreshLayout and
        // skip stopping the spinner.
        ButterKnife.unbind(this);
    }
}
