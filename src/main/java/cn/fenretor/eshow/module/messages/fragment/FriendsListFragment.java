/*
 * Friend-list page that fetches the friends for the cached token, turns each into a Contact,
 * groups and sorts them with PinyinTool and a custom comparator, and shows them in a ListView. The
 * list has three row kinds: a head row at index 0 that opens search, letter title rows and friend
 * rows that open a profile. A side letter bar jumps the list to a title row. Data can be reloaded
 * by pulling down, by the automatic refresh posted at creation, or on each resume, and every load
 * rebuilds both lists from scratch.
 */
package cn.fenretor.eshow.module.messages.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
import cn.fenretor.eshow.core.log.L;
import cn.fenretor.eshow.core.toast.T;
import cn.fenretor.eshow.module.login.activity.LoginActivity;
import cn.fenretor.eshow.module.messages.activity.FriendsInfoActivity;
import cn.fenretor.eshow.module.messages.activity.SearchFriendsActivity;
import cn.fenretor.eshow.module.messages.bean.Contact;
import cn.fenretor.eshow.module.messages.bean.FriendDataReply;
import cn.fenretor.eshow.module.messages.utils.PinyinTool;
import cn.fenretor.eshow.module.messages.widget.MyLetterSortView;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FriendsListFragment extends RootFragment {

    public static final String FRAGMENT_TAG = "FriendsListFragment";


    @Bind(R.id.my_letter_sort_view)
    MyLetterSortView mMyLetterSortView;
    @Bind(R.id.tv_mid_letter)
    TextView mMidLetter;
    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.swipe_refresh)
    SwipyRefreshLayout mRefreshLayout;


    /**
     * mTempData collects the raw contacts of one load; mTargetData is the list the adapter was
     * built over, so it is cleared and refilled in place rather than replaced, or the adapter
     * would keep showing the old list.
     */
    private List<Contact> mTempData = new ArrayList<>();
    private List<Contact> mTargetData = new ArrayList<>();
    private CommonAdapter<Contact> mAdapter;

    public static FriendsListFragment newInstance() {
        FriendsListFragment fragment = new FriendsListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friends, container, false);
        ButterKnife.bind(this, view);
        initListView();
        initEvent();
        // Must come after initEvent, since the posted runnable calls mListener, which initEvent
        // assigns.
        refreshSelf();
        return view;
    }

    private void refreshSelf() {
        // Posted so the spinner is switched on after the view has been attached and laid out, not
        // during onCreateView.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                // Calls the listener directly so the first load takes the same path as a manual
                // pull from the top.
                mListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
            }
        });
    }

    private SwipyRefreshLayout.OnRefreshListener mListener;

    private void initEvent() {
        mListener = new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a downward pull from the top reloads; a pull in the other direction does
                // nothing here.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    refreshData();
                }
            }
        };
        mRefreshLayout.setOnRefreshListener(mListener);
    }

    private void refreshData() {
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, so on first display this request is made
        // alongside the one posted by refreshSelf.
        loadData();
    }

    /**
     * 加载好友列表
     */
    private void loadData() {
        // The token comes from the permanent cache and falls back to an empty string when none is
        // stored.
        OkHttpUtils.post().url(Config.FRIEND_LIST).addParams("token", CacheManager.getPermanent("token", String.class, "")).build().execute(new Callback<FriendDataReply>() {
            @Override
            public FriendDataReply parseNetworkResponse(Response response) throws Exception {
                // The body is read once into a string and handed to Gson, which builds the
                // FriendDataReply the callbacks receive.
                String result = response.body().string();
                return new Gson().fromJson(result, FriendDataReply.class);
            }

            @Override
            public void onError(Call call, Exception e) {
                // The null check covers a reply arriving after onDestroyView, when
                // ButterKnife.unbind has already nulled the view fields.
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                T.getInstance().showShort("网络异常");
            }

            @Override
            public void onResponse(FriendDataReply response) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                // Code 203 is handled as an expired login: the chat session is logged out,
                // is_login is cleared, all activities are finished and the login screen is opened.
                if (response.getCode() == 203) {
                    EMChatManager.getInstance().logout();
                    T.getInstance().showShort("登录过期，请重新登录");
                    CacheManager.setPermanent("is_login", false);
                    ActivityManager.getActivityManager().finishAllActivity();
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else if (response.getCode() == 200) {
                    // Both lists are cleared first so that repeated loads replace the rows instead
                    // of appending duplicates.
                    mTempData.clear();
                    mTargetData.clear();
                    List<FriendDataReply.DataEntity> dataEntityList = response.getData();
                    for (FriendDataReply.DataEntity e : dataEntityList) {
                        // The numeric user id becomes a String by concatenation with an empty
                        // string, and getId later passes it to the profile screen.
                        mTempData.add(new Contact(e.getUser_id() + "", e.getUser_head(), e.getUser_name()));
                    }
                    PinyinTool pinyinTool = new PinyinTool();
                    // The comparator below relies on the simple and title values of the contacts
                    // PinyinTool returns.
                    List<Contact> temp = pinyinTool.setContacts(mTempData).getContacts();
                    Collections.sort(temp, new Comparator<Contact>() {
                        @Override
                        public int compare(Contact lhs, Contact rhs) {
                            // Equal simple values put title rows before friend rows. Otherwise the
                            // simple values are compared, and the sign is flipped when exactly one
                            // side has the title "#". For example, "a" against "b" gives -1, but
                            // if the "b" contact has title "#" the result becomes 1, so the "#"
                            // contact sorts first.
                            return lhs.getSimple().equals(rhs.getSimple()) ? (lhs.isTitle() == rhs.isTitle() ? 0 : lhs.isTitle() ? -1 : 1) : lhs.getSimple().compareTo(rhs.getSimple()) * (lhs.getTitle().equals("#") ^ rhs.getTitle().equals("#") ? -1 : 1);
                        }
                    });
                    // The head row always sits at index 0; the item click handler opens search for
                    // position 0, and the letter search starts at 1 to skip it.
                    mTargetData.add(new Contact(true));
                    mTargetData.addAll(temp);
                    // Needed because mTargetData was changed in place behind the adapter.
                    mAdapter.notifyDataSetChanged();
                } else {
                    T.getInstance().showShort("未知错误");
                }
            }
        });
    }

    /**
     * 初始化列表视图
     */
    private void initListView() {
        // The -1 layout argument goes with the per-row getLayoutId below, which picks one of three
        // layouts from the Contact's flags.
        mAdapter = new CommonAdapter<Contact>(RootApplication.getContext(), mTargetData, -1, new CommonAdapter.CommonSupport<Contact>() {
            @Override
            public int getLayoutId(int position, Contact contact) {
                return contact.isSearch() ? R.layout.item_list_view_friends_search : contact.isTitle() ? R.layout.item_list_view_friends_title : R.layout.item_list_view_friends_content;
            }

            @Override
            public int getViewTypeCount() {
                // Must match the three values returned by getItemViewType, since ListView requires
                // each type to lie in the range 0 to count minus 1.
                return 3;
            }

            @Override
            public int getItemViewType(int position, Contact contact) {
                return contact.isSearch() ? 0 : contact.isTitle() ? 1 : 2;
            }
        }) {
            @Override
            public void convert(ViewHolder holder, final Contact contact) {
                // Type 0, the search head row, matches no case, so nothing from the contact is
                // bound to it.
                switch (getItemViewType(holder.getPosition())) {
                    case 1:
                        // Titles are shown upper-cased, but the letter bar lowercases the touched
                        // letter before matching, so stored titles are compared in their lowercase
                        // form.
                        holder.setText(R.id.friends_title, contact.getTitle().toUpperCase());
                        break;
                    case 2:
                        holder.setImageUrl(R.id.avatar, contact.getUrl());
                        holder.setText(R.id.friends_name, contact.getName());
                        // The click is attached to the friends_data view inside the row rather
                        // than through the list's item click, which only handles the head row.
                        holder.setOnClickListener(R.id.friends_data, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(RootApplication.getContext(), FriendsInfoActivity.class);
                                intent.putExtra("user_id", contact.getId());
                                startActivity(intent);
                            }
                        });
                        break;
                }
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    startActivity(new Intent(getContext(), SearchFriendsActivity.class));
                }
            }
        });
        mMyLetterSortView.setTextView(mMidLetter);
        mMyLetterSortView.setOnTouchingLetterChangedListener(new MyLetterSortView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = -1;
                // Scans from index 1 for the first row whose title equals the lowercased letter,
                // so touching "B" looks for "b". If no row matches, position stays -1 and the list
                // does not move.
                for (int i = 1, size = mTargetData.size(); i < size; i++) {
                    if (mTargetData.get(i).getTitle().equals(s.toLowerCase())) {
                        position = i;
                        break;
                    }
                }
                if (position != -1) {
                    L.e("position", position);
                    mListView.setSelection(position);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, which is why the network callbacks check
        // mRefreshLayout before using it.
        ButterKnife.unbind(this);
    }
}
