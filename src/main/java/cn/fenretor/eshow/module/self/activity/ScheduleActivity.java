/*
 * Shows a list of titled entries fetched from the server and opens a month calendar for the one
 * tapped. onCreate binds the views, builds the adapter over mDataSet and installs the refresh
 * listener, then starts the first load through that same listener. A later pull from the top
 * reloads the list. refreshData posts the cached token and refills mDataSet on success. On an
 * expired-login reply it tears the app back to the login screen. Item taps read mDataSet by
 * position, so the list must stay in the order the rows show.
 */
package cn.fenretor.eshow.module.self.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import cn.fenretor.eshow.core.cachemanager.CacheManager;
import cn.fenretor.eshow.core.toast.T;
import cn.fenretor.eshow.module.login.activity.LoginActivity;
import cn.fenretor.eshow.module.self.bean.ArtDataReply;
import cn.fenretor.eshow.module.self.bean.Content;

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

public class ScheduleActivity extends RootActivity {

    @Bind(R.id.swipe_refresh)
    SwipyRefreshLayout mRefreshLayout;

    @Bind(R.id.list_view)
    ListView mListView;

    /**
     * Passed to the adapter when it is built. refreshData clears and refills this same instance
     * rather than assigning a new list, and item taps index into it.
     */
    private List<Content> mDataSet = new ArrayList<>();
    private CommonAdapter<Content> mAdapter;

    /**
     * Kept in a field so refreshSelf can call the same handler that a manual pull uses.
     */
    private SwipyRefreshLayout.OnRefreshListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        ButterKnife.bind(this);
        initListView();
        initEvent();
        // Runs last because the runnable it posts calls mListener, which initEvent has just
        // assigned.
        refreshSelf();
    }

    private void refreshSelf() {
        // Posting defers the work until the view's message queue runs it, after onCreate has
        // returned. The listener is then called directly, so the first load takes the same path as
        // a pull from the top.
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
                // Only a pull from the top reloads; any other direction does nothing here.
                if(direction == SwipyRefreshLayoutDirection.TOP) {
                    refreshData();
                }
            }
        };
        mRefreshLayout.setOnRefreshListener(mListener);
    }

    private void refreshData() {
        OkHttpUtils
                .post()
                .url(Config.USER_CATEGORY_ART)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .build()
                .execute(new Callback<ArtDataReply>() {
                    @Override
                    public ArtDataReply parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), ArtDataReply.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // The null check covers the case where the field has been cleared by the
                        // time the reply arrives.
                        if(mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        T.getInstance().showShort("网络异常");
                    }

                    @Override
                    public void onResponse(ArtDataReply response) {
                        if(mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        // Code 203 is treated as an expired login. The chat session is logged out,
                        // is_login is set to false, ActivityManager is asked to finish all
                        // activities, and the login screen is started. Code 200 fills the list;
                        // any other code only shows a toast.
                        if(response.getCode() == 203) {
                            EMChatManager.getInstance().logout();
                            T.getInstance().showShort("登录过期，请重新登录");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(ScheduleActivity.this, LoginActivity.class));
                        } else if(response.getCode() == 200) {
                            // The whole list is replaced. Each DataEntity becomes a Content built
                            // from its id, picture and title, in reply order, and
                            // notifyDataSetChanged then redraws the rows.
                            mDataSet.clear();
                            List<ArtDataReply.DataEntity> entityList = response.getData();
                            for(ArtDataReply.DataEntity e : entityList) {
                                mDataSet.add(new Content(e.getAbility_id(), e.getAbility_picture(), e.getAbility_title()));
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });
    }

    @OnClick({R.id.back})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void initListView() {
        mAdapter = new CommonAdapter<Content>(this, mDataSet, R.layout.item_list_view_schedule_list, null) {
            @Override
            public void convert(ViewHolder holder, Content content) {
                // Rows show only the Content text.
                holder.setText(R.id.title, content.getText());
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped entry's text and id. ScheduleMonthActivity reads them back
                // under the same keys "name" and "id".
                Intent intent = new Intent(ScheduleActivity.this, ScheduleMonthActivity.class);
                intent.putExtra("name", mDataSet.get(position).getText());
                intent.putExtra("id", mDataSet.get(position).getId());
                startActivity(intent);
            }
        });
    }
}
