/*
 * Runs a keyword search screen that shows results in an image grid with pull-to-refresh paging.
 * onCreate binds views, computes the item height, builds both adapters and wires one refresh
 * listener, then triggers a first top refresh. A top pull reloads page 1 through refreshData, and
 * a bottom pull appends the next page through loadData. Both share mIndex: refreshData resets it
 * to 1, while loadData advances it and steps back when a page fails or comes back empty. The two
 * tabs set mSelect, which is sent as the request type, and each tab change reloads from page 1.
 */
package cn.fenretor.eshow.module.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import cn.fenretor.eshow.core.utils.CommonUtils;
import cn.fenretor.eshow.module.homepage.bean.ArtDataReply;
import cn.fenretor.eshow.module.homepage.bean.Content;
import cn.fenretor.eshow.module.homepage.bean.SearchHistory;
import cn.fenretor.eshow.module.login.activity.LoginActivity;
import cn.fenretor.eshow.module.self.activity.TalentContentActivity;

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

public class SearchActivity extends RootActivity {
    @Bind(R.id.list_1)
    RelativeLayout mRLList1;
    @Bind(R.id.list_2)
    RelativeLayout mRLList2;
    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.refresh_layout)
    SwipyRefreshLayout mRefreshLayout;
    @Bind(R.id.grid_view)
    GridView mGridView;
    @Bind(R.id.edit_text)
    EditText mSearchET;

    /**
     * Adapter for the history list; its convert binds nothing, so rows show
     * item_list_view_search_history exactly as inflated.
     */
    private CommonAdapter<SearchHistory> mLVAdapter;
    private List<SearchHistory> mLVDataSet = new ArrayList<>();
    private CommonAdapter<Content> mGVAdapter;
    private List<Content> mGVDataSet = new ArrayList<>();
    /**
     * Height in pixels applied to each grid image, computed once in initData before the grid
     * adapter first uses it.
     */
    private int mGridViewItemWH;
    /**
     * Last page number loaded into mGVDataSet; it stays 0 until a non-empty first page arrives.
     */
    private int mIndex = 0;
    private int mSelect = 1;//1-最新 2-最热

    /**
     * Kept in a field so refreshSelf can call the same handler that the swipe gesture triggers.
     */
    private SwipyRefreshLayout.OnRefreshListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding must come before the init methods, because each of them dereferences bound
        // views.
        ButterKnife.bind(this);
        initData();
        initListView();
        initGridView();
        initEvent();
        refreshSelf();
    }

    private void refreshSelf() {
        // Posting defers the call until the view's message queue runs it, after onCreate has
        // finished; the listener is called by hand so the request starts together with the
        // spinner.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                mListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
            }
        });
    }

    private void initEvent() {
        // TOP maps to a full reload of page 1 and BOTTOM to appending the next page; any other
        // direction does nothing.
        mListener = new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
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
     * Requests page 1 with 20 items for the trimmed keyword and the current tab, then replaces the
     * grid contents. There is no keyword check here, so the first load from onCreate sends an
     * empty word.
     */
    private void refreshData() {
        OkHttpUtils
                .post()
                .url(Config.SEARCH_DATA)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .addParams("page", "1")
                .addParams("size", "20")
                .addParams("word", mSearchET.getText().toString().trim())
                .addParams("type", "" + mSelect)
                .build()
                .execute(new Callback<ArtDataReply>() {
                    @Override
                    public ArtDataReply parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), ArtDataReply.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        if (mRefreshLayout != null)
                            mRefreshLayout.setRefreshing(false);
                        T.getInstance().showShort("网络异常");
                    }

                    @Override
                    public void onResponse(ArtDataReply response) {
                        if (mRefreshLayout != null)
                            mRefreshLayout.setRefreshing(false);
                        // Code 203 is treated as an expired login: chat is logged out, the
                        // is_login flag is cleared, every tracked activity is finished and the
                        // login screen is opened.
                        if (response.getCode() == 203) {
                            EMChatManager.getInstance().logout();
                            T.getInstance().showShort("登录过期，请重新登录");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(SearchActivity.this, LoginActivity.class));
                        } else if (response.getCode() == 200) {
                            // Clearing before appending makes a refresh replace the shown results
                            // rather than add to them.
                            mGVDataSet.clear();
                            List<ArtDataReply.DataEntity> entityList = response.getData();
                            // Resets paging so the next bottom pull requests page 2.
                            if (entityList.size() != 0)
                                mIndex = 1;
                            for (ArtDataReply.DataEntity e : entityList) {
                                mGVDataSet.add(new Content(e.getAbility_id(), e.getAbility_picture(), e.getAbility_title()));
                            }
                            mGVAdapter.notifyDataSetChanged();
                        } else {
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });
    }

    private void loadData() {
        // Incremented before the request so the page parameter names the next page, for example 1
        // becomes 2. Each failure path below undoes this so the same page is requested again.
        mIndex++;
        OkHttpUtils
                .post()
                .url(Config.SEARCH_DATA)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .addParams("page", "" + mIndex)
                .addParams("size", "20")
                .addParams("word", mSearchET.getText().toString().trim())
                .addParams("type", "" + mSelect)
                .build()
                .execute(new Callback<ArtDataReply>() {
                    @Override
                    public ArtDataReply parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), ArtDataReply.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network failure, roll back so the next pull retries this page.
                        mIndex--;
                        mRefreshLayout.setRefreshing(false);
                        T.getInstance().showShort("网络异常");
                    }

                    @Override
                    public void onResponse(ArtDataReply response) {
                        mRefreshLayout.setRefreshing(false);
                        if (response.getCode() == 203) {
                            EMChatManager.getInstance().logout();
                            T.getInstance().showShort("登录过期，请重新登录");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(SearchActivity.this, LoginActivity.class));
                        } else if (response.getCode() == 200) {
                            List<ArtDataReply.DataEntity> entityList = response.getData();
                            // An empty page ends the results; stepping back keeps later pulls
                            // requesting that same page instead of skipping ahead.
                            if (entityList.size() == 0)
                                mIndex--;
                            for (ArtDataReply.DataEntity e : entityList) {
                                mGVDataSet.add(new Content(e.getAbility_id(), e.getAbility_picture(), e.getAbility_title()));
                            }
                            mGVAdapter.notifyDataSetChanged();
                        } else {
                            mIndex--;
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });
    }

    @OnClick({R.id.list_1, R.id.list_2})
    public void select(View view) {
        // Assumes each tab's first child is a LinearLayout holding an ImageView at index 0 and a
        // TextView at index 1; changing that layout breaks these casts at runtime.
        ImageView imgLeft1 = (ImageView) ((LinearLayout) mRLList1.getChildAt(0)).getChildAt(0);
        TextView tvLeft1 = (TextView) ((LinearLayout) mRLList1.getChildAt(0)).getChildAt(1);
        ImageView imgLeft2 = (ImageView) ((LinearLayout) mRLList2.getChildAt(0)).getChildAt(0);
        TextView tvLeft2 = (TextView) ((LinearLayout) mRLList2.getChildAt(0)).getChildAt(1);
        // The clicked tab gets its active icon and highlight color, the other tab is reset, and
        // mSelect records which one is active.
        switch (view.getId()) {
            case R.id.list_1:
                imgLeft2.setImageResource(R.mipmap.zuire);
                tvLeft2.setTextColor(Color.parseColor("#424242"));
                imgLeft1.setImageResource(R.mipmap.zuixin);
                tvLeft1.setTextColor(Color.parseColor("#14B7F8"));
                mSelect = 1;
                break;
            case R.id.list_2:
                imgLeft1.setImageResource(R.mipmap.fenlei_zuixin_n);
                tvLeft1.setTextColor(Color.parseColor("#424242"));
                imgLeft2.setImageResource(R.mipmap.fenlei_zuire_y);
                tvLeft2.setTextColor(Color.parseColor("#14B7F8"));
                mSelect = 2;
                break;
        }
        // Reloads page 1 with the new type and shows the spinner.
        refreshSelf();
    }

    @OnClick(R.id.submit)
    public void submit() {
        String s = mSearchET.getText().toString().trim();
        // A blank or whitespace-only keyword only shows a prompt and sends no request.
        if (TextUtils.isEmpty(s))
            T.getInstance().showShort("请输入关键字");
        else {
            // Calls refreshData directly, so no refresh spinner is shown for a submitted search.
            refreshData();
        }
    }

    private void initGridView() {
        mGVAdapter = new CommonAdapter<Content>(this, mGVDataSet, R.layout.item_grid_view_search_history, null) {
            @Override
            public void convert(ViewHolder holder, final Content searchContent) {
                ImageView rl = holder.getView(R.id.img);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl.getLayoutParams();
                // Only the height is set; the width is left as the item layout and grid give it.
                layoutParams.height = mGridViewItemWH;
                rl.setLayoutParams(layoutParams);
                // The same suffix is appended to every image URL before loading.
                holder.setImageUrl(R.id.img, searchContent.getUrl()+"?m=s");
                holder.setText(R.id.title, searchContent.getText());
                // Tapping an image opens TalentContentActivity with the item's id passed as the id
                // extra.
                holder.setOnClickListener(R.id.img, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(RootApplication.getContext(), TalentContentActivity.class);
                        intent.putExtra("id", searchContent.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        mGridView.setAdapter(mGVAdapter);
        mGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftInput();
                // Returning false lets the grid still handle the touch for scrolling and item taps
                // after the keyboard is hidden.
                return false;
            }
        });
    }

    @OnClick(R.id.back)
    public void click(View view) {
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so this hides the
        // keyboard on a tap in empty space.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            hideSoftInput();
        return super.onTouchEvent(event);
    }

    private void hideSoftInput() {
            // With no focused view or no window token there is no window to hide the keyboard
            // from, so the call is skipped.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void initData() {
        // The width left after 30dp of spacing is split three ways. For example, a 1080-pixel
        // screen where dp2px(30) gives 90 yields (1080 - 90) / 3 = 330 pixels, and integer
        // division drops any remainder.
        mGridViewItemWH = (CommonUtils.getScreenWidth() - CommonUtils.dp2px(30)) / 3;
    }

    private void initListView() {
        mLVAdapter = new CommonAdapter<SearchHistory>(this, mLVDataSet, R.layout.item_list_view_search_history, null) {
            @Override
            public void convert(ViewHolder holder, SearchHistory searchHistory) {
            }
        };
        mListView.setAdapter(mLVAdapter);
    }
}
