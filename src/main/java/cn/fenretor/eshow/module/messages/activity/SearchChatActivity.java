/*
 * Searches chat contacts by keyword and lists the matches. Tapping search sends the trimmed
 * keyword and the cached token in a POST to Config.SEARCH_CHAT_LIST. Gson parses the reply, and
 * the code acts on its status code: a success empties and refills mDataSet, which is the list the
 * adapter was built over and the list the row click indexes into. Tapping a row opens
 * FriendsInfoActivity for that contact. The soft keyboard closes on a search tap or on a touch
 * that no view consumes.
 */
package cn.fenretor.eshow.module.messages.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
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
import cn.fenretor.eshow.core.log.L;
import cn.fenretor.eshow.core.toast.T;
import cn.fenretor.eshow.module.login.activity.LoginActivity;
import cn.fenretor.eshow.module.messages.bean.Contact;
import cn.fenretor.eshow.module.messages.bean.SearchFriendsDataReply;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SearchChatActivity extends RootActivity {

    /**
     * Row clicks look up contacts in this list by the clicked position, so it stays the one list
     * handed to the adapter. It is emptied and refilled rather than reassigned.
     */
    private List<Contact> mDataSet = new ArrayList<>();
    private CommonAdapter<Contact> mAdapter;
    private ProgressDialog mProgress;

    @Bind(R.id.edit_text) EditText mEditText;
    @Bind(R.id.list_view) ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_chat);
        ButterKnife.bind(this);

        initListView();
    }

    private void initListView() {

        // convert fills one row: it passes the contact's url to the avatar view and its name to
        // the friends_name text.
        mAdapter = new CommonAdapter<Contact>(this, mDataSet, R.layout.item_list_view_friends_content, null) {

            @Override
            public void convert(ViewHolder holder, Contact item) {
                holder.setImageUrl(R.id.avatar, item.getUrl());
                holder.setText(R.id.friends_name, item.getName());
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id extra carries the string built from user_id in onResponse; for example, a
                // user_id of 42 arrives as "42".
                Intent intent = new Intent(RootApplication.getContext(), FriendsInfoActivity.class);
                intent.putExtra("user_id", mDataSet.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.search)
    public void click(View v) {
        hideSoftInput();

        final String searchWord = mEditText.getText().toString().trim();
        // A blank or whitespace-only entry trims to the empty string, so no request is sent and
        // only the keyboard is hidden.
        if (!TextUtils.isEmpty(searchWord)) {
            // The dialog stays up until onError or onResponse cancels it.
            mProgress = new ProgressDialog(this);
            mProgress.setMessage("加载中...");
            mProgress.show();

            String url = Config.SEARCH_CHAT_LIST;

            // The form body holds two fields: the token read from permanent cache and the search
            // word.
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                    .addParams("word", searchWord)
                    .build()
                    .execute(new Callback<SearchFriendsDataReply>() {
                        // Reads the whole response body as a string and maps it onto
                        // SearchFriendsDataReply with Gson, the same reply type the friends search
                        // uses.
                        @Override
                        public SearchFriendsDataReply parseNetworkResponse(Response response) throws Exception {
                            Gson gson = new Gson();
                            String content = response.body().string();
                            SearchFriendsDataReply result = gson.fromJson(content, SearchFriendsDataReply.class);
                            return result;
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            // On a request failure the dialog is closed and a short network-error
                            // toast is shown; the current list is left unchanged.
                            mProgress.cancel();
                            T.getInstance().showShort("网络异常");
                        }

                        @Override
                        public void onResponse(SearchFriendsDataReply response) {
                            mProgress.cancel();
                            // Code 203 ends the session. The chat SDK logs out, is_login is stored
                            // as false, ActivityManager is asked to finish all activities, and the
                            // login screen is started.
                            if (response.getCode() == 203) {
                                EMChatManager.getInstance().logout();
                                T.getInstance().showShort("登录过期，请重新登录");
                                CacheManager.setPermanent("is_login", false);
                                ActivityManager.getActivityManager().finishAllActivity();
                                startActivity(new Intent(SearchChatActivity.this, LoginActivity.class));
                            } else if (response.getCode() == 202) {
                                // For code 202 the server's desc text is shown as the toast.
                                T.getInstance().showShort(response.getDesc());
                            } else if (response.getCode() == 200) {
                                // Clearing first makes each successful search replace the previous
                                // results instead of adding to them; an empty data list leaves the
                                // list view empty.
                                mDataSet.clear();
                                List<SearchFriendsDataReply.DataEntity> dataEntityList = response.getData();

                                for (SearchFriendsDataReply.DataEntity e : dataEntityList) {
                                    mDataSet.add(new Contact(e.getUser_id()+ "", e.getUser_head(), e.getUser_name()));
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // Any other code is written to the error log and reported with a
                                // generic toast.
                                L.e(response.getCode() + "");
                                T.getInstance().showShort("未知错误");
                            }
                        }
                    });
        }
    }

    @OnClick(R.id.back)
    public void back(View v) {
        // Only the back view is wired to this method, so the default branch does nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    private void hideSoftInput() {
        // getCurrentFocus returns null when no view has focus, and a view that is not attached to
        // a window has no token; both cases are skipped. HIDE_NOT_ALWAYS keeps the keyboard up if
        // it was shown with SHOW_FORCED.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so pressing on empty
        // space closes the keyboard; super still handles the event afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideSoftInput();
        }
        return super.onTouchEvent(event);
    }
}
