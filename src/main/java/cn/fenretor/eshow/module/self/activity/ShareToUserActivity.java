/*
 * Lets the user pick a friend to share content with. onCreate binds the list, then posts the saved
 * token to fetch the friend list. Tapping a friend posts a second request for that friend's user
 * data. On success it opens ChatActivity with the share text this activity received and the
 * friend's chat id, avatar, id and name, then finishes. In both requests, code 203 logs the user
 * out and restarts at the login screen, and any code other than 200 shows a generic error.
 */
package cn.fenretor.eshow.module.self.activity;

import android.app.ProgressDialog;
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
import cn.fenretor.eshow.module.messages.activity.ChatActivity;
import cn.fenretor.eshow.module.messages.bean.FriendDataReply;
import cn.fenretor.eshow.module.messages.bean.SearchFriendsDataReply;
import cn.fenretor.eshow.module.messages.bean.UserDataReply;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 分享给好友：选一位好友，把分享内容发到与 TA 的聊天中
 */
public class ShareToUserActivity extends RootActivity {

    @Bind(R.id.list_view)
    ListView mListView;

    /**
     * Backing list shared with the adapter. Replies refill this same object in place, so the
     * adapter sees the new rows after notifyDataSetChanged.
     */
    private List<SearchFriendsDataReply.DataEntity> mDataSet = new ArrayList<>();
    private CommonAdapter<SearchFriendsDataReply.DataEntity> mAdapter;
    /**
     * Progress dialog for the current share request. A new one is created on each tap and
     * cancelled in both callbacks.
     */
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to_user);
        ButterKnife.bind(this);
        // The adapter must exist before loadData, because the reply calls notifyDataSetChanged on
        // it.
        initListView();
        loadData();
    }

    private void initListView() {
        mAdapter = new CommonAdapter<SearchFriendsDataReply.DataEntity>(this, mDataSet,
                R.layout.item_list_view_friends_content, null) {
            @Override
            public void convert(ViewHolder holder, SearchFriendsDataReply.DataEntity friend) {
                holder.setImageUrl(R.id.avatar, friend.getUser_head());
                holder.setText(R.id.friends_name, friend.getUser_name());
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mDataSet directly, since no header views are added to this
                // list.
                shareTo(mDataSet.get(position));
            }
        });
    }

    private void loadData() {
        // The token comes from permanent cache and is an empty string when none is saved.
        OkHttpUtils.post().url(Config.FRIEND_LIST)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .build()
                .execute(new Callback<FriendDataReply>() {
                    @Override
                    public FriendDataReply parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), FriendDataReply.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        T.getInstance().showShort("网络异常");
                    }

                    @Override
                    public void onResponse(FriendDataReply response) {
                        // Code 203 means the login has expired. Code 200 replaces the whole list
                        // with the reply's data instead of appending to it.
                        if (response.getCode() == 203) {
                            loginAgain();
                        } else if (response.getCode() == 200) {
                            mDataSet.clear();
                            mDataSet.addAll(response.getData());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });
    }

    /**
     * 取好友的聊天 ID，再带着分享内容打开聊天
     */
    private void shareTo(final SearchFriendsDataReply.DataEntity friend) {
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("加载中...");
        mProgress.show();
        // The friend's chat id comes only from this second request. The friend-list entry supplies
        // the avatar, id and name.
        OkHttpUtils.post().url(Config.USER_DATA)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .addParams("userId", "" + friend.getUser_id())
                .build()
                .execute(new Callback<UserDataReply>() {
                    @Override
                    public UserDataReply parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), UserDataReply.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        mProgress.cancel();
                        T.getInstance().showShort("网络异常");
                    }

                    @Override
                    public void onResponse(UserDataReply response) {
                        // The dialog is cancelled before the code is checked, so it closes on
                        // every outcome of the reply.
                        mProgress.cancel();
                        if (response.getCode() == 203) {
                            loginAgain();
                        } else if (response.getCode() == 200) {
                            Intent intent = new Intent(ShareToUserActivity.this, ChatActivity.class);
                            intent.putExtra("is_share", true);
                            // Forwards the share_content extra this activity was started with. It
                            // is null if the caller did not set it.
                            intent.putExtra("share_content", getIntent().getStringExtra("share_content"));
                            intent.putExtra("to_user_hx_id", response.getData().getUser_hxid());
                            intent.putExtra("to_user_head_url", friend.getUser_head());
                            intent.putExtra("to_user_id", "" + friend.getUser_id());
                            intent.putExtra("to_user_name", friend.getUser_name());
                            startActivity(intent);
                            // Finishing removes the picker, so going back from the chat does not
                            // return here.
                            finish();
                        } else {
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });
    }

    /**
     * Logs out of the chat service, clears the saved is_login flag, closes every activity tracked
     * by ActivityManager, and then opens the login screen.
     */
    private void loginAgain() {
        EMChatManager.getInstance().logout();
        T.getInstance().showShort("登录过期，请重新登录");
        CacheManager.setPermanent("is_login", false);
        ActivityManager.getActivityManager().finishAllActivity();
        startActivity(new Intent(this, LoginActivity.class));
    }

    @OnClick(R.id.back)
    public void click(View v) {
        finish();
    }
}
