/*
 * Shows the current user's chats from the server in a list, with a search row as the list header.
 * loadData replaces mDataSet with the server's chat list on every resume and every
 * pull-to-refresh. The adapter draws each entry with its unread count, which comes from the chat
 * client rather than the server. removeChat deletes one chat on the server first and then locally.
 * A 203 code from either request counts as an expired login and goes through loginAgain. Because
 * of the header, list positions are one ahead of mDataSet indexes.
 */
package cn.fenretor.eshow.module.messages.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.config.Config;
import cn.fenretor.eshow.core.activity.ActivityManager;
import cn.fenretor.eshow.core.adapter.CommonAdapter;
import cn.fenretor.eshow.core.adapter.ViewHolder;
import cn.fenretor.eshow.core.application.RootApplication;
import cn.fenretor.eshow.core.cachemanager.CacheManager;
import cn.fenretor.eshow.core.fragment.RootFragment;
import cn.fenretor.eshow.core.toast.T;
import cn.fenretor.eshow.module.login.activity.LoginActivity;
import cn.fenretor.eshow.module.messages.activity.ChatActivity;
import cn.fenretor.eshow.module.messages.activity.SearchChatActivity;
import cn.fenretor.eshow.module.messages.bean.ChatListDataReply;
import cn.fenretor.eshow.module.messages.bean.DataReply;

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

/**
 * 聊天列表：点开聊天、删除聊天，顶部一行进入搜索
 */
public class ChatListFragment extends RootFragment {
    public static final String FRAGMENT_TAG = "ChatListFragment";

    @Bind(R.id.swipe_refresh)
    SwipyRefreshLayout mRefreshLayout;
    @Bind(R.id.list_view)
    ListView mListView;

    private CommonAdapter<ChatListDataReply.DataEntity> mAdapter;
    /**
     * Backing list shared with mAdapter. It is cleared and refilled in place, never replaced, so
     * the adapter always draws this same list object.
     */
    private List<ChatListDataReply.DataEntity> mDataSet = new ArrayList<>();

    public static ChatListFragment newInstance() {
        ChatListFragment fragment = new ChatListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_list, container, false);
        ButterKnife.bind(this, view);
        // The header is added before setAdapter, which older Android versions require. It takes
        // position 0, and the item click handler relies on that.
        mListView.addHeaderView(inflater.inflate(R.layout.item_list_view_friends_search, mListView, false));
        initListView();
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Every pull, in whichever direction, triggers the same full reload.
                loadData();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload on every resume picks up chats and unread counts that changed while another
        // screen, such as a chat, was in front.
        loadData();
    }

    private void initListView() {
        mAdapter = new CommonAdapter<ChatListDataReply.DataEntity>(RootApplication.getContext(), mDataSet,
                R.layout.item_list_view_chat, null) {
            @Override
            public void convert(ViewHolder holder, final ChatListDataReply.DataEntity chat) {
                holder.setImageUrl(R.id.avatar, chat.getUser_head());
                holder.setText(R.id.friends_name, chat.getUser_name());
                // The unread count is read from the local chat client's conversation for this
                // entry's chat id, fresh each time the row is drawn, not from the server reply.
                int unread = EMChatManager.getInstance().getConversation(chat.getUser_hxid()).getUnreadMsgCount();
                holder.setText(R.id.unread, "" + unread);
                holder.setInvisible(R.id.unread, unread == 0);
                holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // chat is captured per row, so the delete button removes the entry this
                        // row was drawn for.
                        removeChat(chat);
                    }
                });
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the search header, not a chat.
                if (position == 0) {
                    startActivity(new Intent(getContext(), SearchChatActivity.class));
                    return;
                }
                // Header offset: position 1 is mDataSet index 0, position 2 is index 1, and so on.
                ChatListDataReply.DataEntity chat = mDataSet.get(position - 1);
                Intent intent = new Intent(getContext(), ChatActivity.class);
                intent.putExtra("to_user_hx_id", chat.getUser_hxid());
                intent.putExtra("to_user_head_url", chat.getUser_head());
                // user_id is an int in the reply; concatenating it with "" puts this extra in as a
                // string like the other three.
                intent.putExtra("to_user_id", "" + chat.getUser_id());
                intent.putExtra("to_user_name", chat.getUser_name());
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        OkHttpUtils.post().url(Config.LOAD_CHAT_LIST)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .build()
                .execute(new Callback<ChatListDataReply>() {
                    @Override
                    public ChatListDataReply parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), ChatListDataReply.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // onDestroyView may have unbound the views before the reply arrives, which
                        // leaves mRefreshLayout null.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        T.getInstance().showShort("网络异常");
                    }

                    @Override
                    public void onResponse(ChatListDataReply response) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        // Code 203 means the login has expired. Only 200 replaces the list; any
                        // other code shows an error and keeps the current rows.
                        if (response.getCode() == 203) {
                            loginAgain();
                        } else if (response.getCode() == 200) {
                            // Clearing and refilling the same list keeps it shared with mAdapter;
                            // notifyDataSetChanged then redraws every row.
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
     * The chat is deleted on the server by chat id first; the local row and its unread count
     * change only after a 200 reply.
     */
    private void removeChat(final ChatListDataReply.DataEntity chat) {
        OkHttpUtils.post().url(Config.DEL_CHAT_LIST)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .addParams("hxid", chat.getUser_hxid())
                .build()
                .execute(new Callback<DataReply>() {
                    @Override
                    public DataReply parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), DataReply.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        T.getInstance().showShort("网络异常");
                    }

                    @Override
                    public void onResponse(DataReply response) {
                        if (response.getCode() == 203) {
                            loginAgain();
                        } else if (response.getCode() == 200) {
                            // Messages are marked read locally, so the next time this conversation
                            // shows up, its unread count is 0.
                            EMChatManager.getInstance().getConversation(chat.getUser_hxid()).markAllMessagesAsRead();
                            // The entry classes shown define no equals, so remove matches by
                            // identity. If a reload has refilled mDataSet since this row was
                            // drawn, the captured object is no longer in the list and nothing is
                            // removed until the next reload.
                            mDataSet.remove(chat);
                            mAdapter.notifyDataSetChanged();
                        } else if (response.getCode() == 202) {
                            // Code 202 shows the server's own desc text.
                            T.getInstance().showShort(response.getDesc());
                        } else {
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });
    }

    /**
     * Logs out in this order: chat logout, then is_login set false so LoginActivity shows its form
     * instead of skipping to the main page, then every tracked activity finished, and last the
     * login screen started from this fragment's context.
     */
    private void loginAgain() {
        EMChatManager.getInstance().logout();
        T.getInstance().showShort("登录过期，请重新登录");
        CacheManager.setPermanent("is_login", false);
        ActivityManager.getActivityManager().finishAllActivity();
        startActivity(new Intent(getContext(), LoginActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views. Any request still in flight after this point finds mRefreshLayout
        // null, which is why the callbacks check it.
        ButterKnife.unbind(this);
    }
}
