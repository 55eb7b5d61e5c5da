/*
 * Shows the user's talent entries in a three-column grid that is loaded from the server on a top
 * pull, with a delete button on each tile and an extra tile for adding one. onCreate binds the
 * views, computes the tile height, builds the adapter over mDataSet and installs the refresh
 * listener, then posts a refresh that runs without a user gesture. Each successful load rebuilds
 * mDataSet and ends it with an empty Content that the adapter draws as the add tile. Deleting
 * removes a single element by position. A 203 reply to either request logs out of chat, finishes
 * all activities and opens LoginActivity.
 */
package cn.fenretor.eshow.module.self.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import cn.fenretor.eshow.module.login.activity.LoginActivity;
import cn.fenretor.eshow.module.self.bean.ArtDataReply;
import cn.fenretor.eshow.module.self.bean.Content;
import cn.fenretor.eshow.module.self.bean.DataReply;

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
 * 特长管理
 */
public class TalentActivity extends RootActivity {
    @Bind(R.id.grid_view)
    GridView mGridView;

    /**
     * Pixel height given to every tile image. It is set once in initData and read by the adapter
     * each time it binds a tile.
     */
    private int mGridViewItemWH;
    /**
     * Shared by the adapter and both network callbacks. After a successful load its last element
     * is always the empty add-tile Content, so real talents sit at indices 0 to size−2.
     */
    private List<Content> mDataSet = new ArrayList<>();
    private CommonAdapter<Content> mAdapter;
    @Bind(R.id.swipe_refresh)
    SwipyRefreshLayout mRefreshLayout;
    /**
     * Kept as a field so that refreshSelf can call the same handler the layout calls when the user
     * pulls.
     */
    private SwipyRefreshLayout.OnRefreshListener mListener;
    /**
     * A new dialog is created for each delete and cancelled in whichever callback runs.
     */
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent);
        ButterKnife.bind(this);

        // The order matters. initData must set the tile height before any tile is bound, and
        // initEvent must assign mListener before the runnable posted by refreshSelf calls it.
        initData();
        initGridView();
        initEvent();

        refreshSelf();
    }

    /**
     * 让刷新布局自己刷新
     */
    private void refreshSelf() {
        // The work is posted so that it runs after the layout is attached. It then shows the
        // spinner and calls the TOP branch directly, as if the user had pulled.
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
                // Only a pull from the top reloads the list. A refresh in any other direction does
                // nothing in this handler.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    refreshData();
                }
            }
        };
        mRefreshLayout.setOnRefreshListener(mListener);
    }

    private void refreshData() {
        // Sends the stored token, or an empty string if none is cached, and parses the whole
        // response body with Gson into ArtDataReply.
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
                        // The null check lets the callback stop the spinner only while
                        // mRefreshLayout still refers to a view.
                        if (mRefreshLayout != null)
                            mRefreshLayout.setRefreshing(false);
                        T.getInstance().showShort("网络异常");
                    }

                    @Override
                    public void onResponse(ArtDataReply response) {
                        if (mRefreshLayout != null)
                            mRefreshLayout.setRefreshing(false);

                        // Code 203 is treated as an expired login. Chat is logged out, the login
                        // flag is cleared and every activity is finished before LoginActivity is
                        // started.
                        if (response.getCode() == 203) {
                            EMChatManager.getInstance().logout();
                            T.getInstance().showShort("登录过期，请重新登录");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(TalentActivity.this, LoginActivity.class));
                        } else if (response.getCode() == 200) {
                            // The list is rebuilt from scratch. For example, two entries from the
                            // server give three items: positions 0 and 1 are talents and position
                            // 2 is the empty add tile.
                            mDataSet.clear();
                            List<ArtDataReply.DataEntity> entityList = response.getData();
                            for (ArtDataReply.DataEntity e : entityList) {
                                mDataSet.add(new Content(e.getAbility_id(), e.getAbility_picture(), e.getAbility_title()));
                            }
                            mDataSet.add(new Content());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });
    }

    private void initGridView() {
        // convert runs for each tile being shown and chooses between the add tile and a talent
        // tile by position. Each branch sets the title and close visibility explicitly.
        mAdapter = new CommonAdapter<Content>(this, mDataSet, R.layout.item_grid_view_talent_add, null) {
            @Override
            public void convert(final ViewHolder holder, final Content content) {
                ImageView imageView = holder.getView(R.id.img);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // Gives every tile image the same computed height, so the rows line up.
                layoutParams.height = mGridViewItemWH;
                imageView.setLayoutParams(layoutParams);

                holder.getView(R.id.img).setTag("");

                // The last position always holds the empty Content. It hides the title and close
                // views, shows the upload icon and opens TalentEditorActivity when tapped.
                if (holder.getPosition() == mDataSet.size() - 1) {
                    holder.setInvisible(R.id.title, true);
                    holder.setInvisible(R.id.close, true);
                    holder.setImageResource(R.id.img, R.mipmap.shangchuan);
                    holder.setOnClickListener(R.id.img, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(TalentActivity.this, TalentEditorActivity.class));
                        }
                    });
                } else {
                    // A tap on a talent image opens its detail screen and passes the talent id as
                    // the "id" extra.
                    holder.setOnClickListener(R.id.img, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(RootApplication.getContext(), TalentContentActivity.class);
                            intent.putExtra("id", content.getId());
                            startActivity(intent);
                        }
                    });
                    holder.setInvisible(R.id.title, false);
                    holder.setInvisible(R.id.close, false);
                    holder.setOnClickListener(R.id.close, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read from the holder when the close button is
                            // tapped, not when the tile was bound. It tells deleteTalent which
                            // list element to drop.
                            deleteTalent(content.getId(), holder.getPosition());
                        }
                    });
                    // The image URL and title are set only for real entries, because the empty
                    // add-tile Content has no data for them.
                    holder.setImageUrl(R.id.img, content.getUrl());
                    holder.setText(R.id.title, content.getText());
                }
            }
        };
        mGridView.setAdapter(mAdapter);
    }

    private void deleteTalent(int id, final int position) {
        // Shown for the length of the request; both onError and onResponse cancel it.
        mProgress = new ProgressDialog(TalentActivity.this);
        mProgress.setMessage("加载中...");
        mProgress.show();
        OkHttpUtils
                .post()
                .url(Config.DELETE_TALENT)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .addParams("abilityId", id + "")
                .build()
                .execute(new Callback<DataReply>() {
                    @Override
                    public DataReply parseNetworkResponse(Response response) throws Exception {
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
                        if (response.getCode() == 203) {
                            EMChatManager.getInstance().logout();
                            T.getInstance().showShort("登录过期，请重新登录");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(TalentActivity.this, LoginActivity.class));
                        } else if (response.getCode() == 200) {
                            // On success the list is updated locally instead of being reloaded.
                            // Removing index position leaves the add tile in the last place, so
                            // the adapter's last-position check still finds it.
                            mDataSet.remove(position);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });

    }

    /**
     * The binder wires this to the back view through a debouncing listener. It closes the screen
     * without setting a result.
     */
    @OnClick(R.id.back)
    public void click(View v) {
        finish();
    }

    private void initData() {
        // The width is split evenly across three columns. For example, on a 1080 px screen where
        // dp2px(30) gives 90, each tile is (1080 − 90) / 3 = 330 px high.
        int space = CommonUtils.dp2px(30);
        mGridViewItemWH = (CommonUtils.getScreenWidth() - space) / 3;
    }
}
