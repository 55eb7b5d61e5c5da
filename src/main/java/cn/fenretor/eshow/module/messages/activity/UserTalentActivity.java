/*
 * Shows one user's talent entries in a grid that reloads when pulled down from the top. onCreate
 * binds the views, reads the user id from the launching intent, and computes each image's height
 * from the screen width. It then builds the adapter over mDataSet, installs the refresh listener
 * and starts a first load. Each load posts the cached token and the user id. On code 200 the reply
 * refills mDataSet and the adapter is notified. On code 203 the user is logged out and sent to the
 * login screen. Any other code shows an error.
 */
package cn.fenretor.eshow.module.messages.activity;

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
import cn.fenretor.eshow.core.cachemanager.CacheManager;
import cn.fenretor.eshow.core.log.L;
import cn.fenretor.eshow.core.toast.T;
import cn.fenretor.eshow.core.utils.CommonUtils;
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

public class UserTalentActivity extends RootActivity {
	private List<Content> mDataSet = new ArrayList<>();
	private CommonAdapter<Content> mAdapter;
	private String mUserId;
	private SwipyRefreshLayout.OnRefreshListener mListener;
	/**
	 * Pixel height for every grid image, written once by initData and read in convert.
	 */
	private int mGridViewItemWH;

	@Bind(R.id.swipe_refresh) SwipyRefreshLayout mRefreshLayout;
	@Bind(R.id.grid_view) GridView mGridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_talent);
		// Must run before the init calls below, which all use mRefreshLayout or mGridView.
		ButterKnife.bind(this);
		initIntent();
		initData();
		initGridView();
		initEvent();
		// Depends on initEvent having run, because the posted runnable calls mListener directly.
		refreshSelf();
	}

	private void initIntent() {
		Intent intent = getIntent();
		// Sent unchanged as the userId parameter of every load.
		mUserId = intent.getStringExtra("user_id");
	}

	private void refreshSelf() {
		// Posted to the layout's queue so it runs after onCreate returns. It turns the spinner on
		// and then calls the listener by hand, starting the same load a pull from the top would.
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
				// Only a pull from the top reloads; other directions do nothing.
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					refreshData();
				}
			}
		};
		mRefreshLayout.setOnRefreshListener(mListener);
	}

	private void refreshData() {
		OkHttpUtils.post()
				.url(Config.GET_USER_ART)
				.addParams("token", CacheManager.getPermanent("token", String.class, ""))
				.addParams("userId", mUserId)
				.build()
				.execute(new Callback<ArtDataReply>() {
					@Override
					public ArtDataReply parseNetworkResponse(Response response) throws Exception {
						String result = response.body().string();
						// The raw body is logged before Gson maps it onto ArtDataReply.
						L.e(result);
						Gson gson = new Gson();
						return gson.fromJson(result, ArtDataReply.class);
					}

					@Override
					public void onError(Call call, Exception e) {
						// The binder's unbind nulls this field, so it is checked before the
						// spinner is stopped.
						if (mRefreshLayout != null) {
							mRefreshLayout.setRefreshing(false);
						}
						L.e(e);
						T.getInstance().showShort("网络异常");
					}

					@Override
					public void onResponse(ArtDataReply response) {
						if (mRefreshLayout != null) {
							mRefreshLayout.setRefreshing(false);
						}

						// Code 203 means the login has expired. The chat session is logged out,
						// the permanent is_login flag is set to false, finishAllActivity is
						// called, and the login screen is opened.
						if (response.getCode() == 203) {
							EMChatManager.getInstance().logout();
							T.getInstance().showShort("登录过期，请重新登录");
							CacheManager.setPermanent("is_login", false);
							ActivityManager.getActivityManager().finishAllActivity();
							startActivity(new Intent(UserTalentActivity.this, LoginActivity.class));
						} else if (response.getCode() == 200) {
							mRefreshLayout.setRefreshing(false);
							// The list is cleared and refilled in place rather than reassigned,
							// keeping the same instance that was handed to the adapter.
							mDataSet.clear();
							List<ArtDataReply.DataEntity> entityList = response.getData();
							for (ArtDataReply.DataEntity e : entityList) {
								// Each entry becomes a Content from its id, picture and title;
								// convert later shows the picture via getUrl and the title via
								// getText.
								mDataSet.add(new Content(e.getAbility_id(), e.getAbility_picture(), e.getAbility_title()));
							}
							mAdapter.notifyDataSetChanged();
						} else {
							L.e(response.getCode() + "");
							T.getInstance().showShort("未知错误");
						}
					}
				});
	}

	private void initGridView() {
		mAdapter = new CommonAdapter<Content>(this, mDataSet, R.layout.item_grid_view_talent_add, null) {
			@Override
			public void convert(ViewHolder holder, Content content) {
				// 修改imageView 的高度
				ImageView imageView = holder.getView(R.id.img);
				// The cast requires img's parent in item_grid_view_talent_add to be a
				// LinearLayout; otherwise a ClassCastException is thrown here.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
				// The height equals a third of the usable width. For example, a 1080px screen at
				// 3x density gives (1080 - 90) / 3 = 330px.
				layoutParams.height = mGridViewItemWH;
				imageView.setLayoutParams(layoutParams);
				holder.getView(R.id.img).setTag("");
				holder.setInvisible(R.id.title, false);
				holder.setInvisible(R.id.close, true);
				// The image is loaded from the item's URL only after the height is fixed, so it
				// fills a box of the computed size.
				holder.setImageUrl(R.id.img, content.getUrl());
				holder.setText(R.id.title, content.getText());
			}
		};
		mGridView.setAdapter(mAdapter);
	}

	@OnClick(R.id.back)
	public void click(View view) {
		finish();
	}

	private void initData() {
		// Screen width minus 30dp, split three ways; integer division drops any remainder.
		mGridViewItemWH = (CommonUtils.getScreenWidth() - CommonUtils.dp2px(30)) / 3;
	}
}
