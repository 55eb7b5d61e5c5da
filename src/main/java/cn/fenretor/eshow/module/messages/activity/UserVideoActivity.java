/*
 * Lists one user's videos; each row can be opened or shared. onCreate reads the user id, binds the
 * views, builds the adapter over mDataSet and installs the top-pull refresh listener. It then
 * starts the first load by calling that listener from a posted runnable. A reply with code 200
 * rebuilds mDataSet and notifies the adapter. Tapping a row hands its URL to the system as an
 * ACTION_VIEW intent. Each row's share button opens a popup at the bottom of mMain.
 */
package cn.fenretor.eshow.module.messages.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
import cn.fenretor.eshow.core.log.L;
import cn.fenretor.eshow.core.toast.T;
import cn.fenretor.eshow.module.login.activity.LoginActivity;
import cn.fenretor.eshow.module.self.bean.VideoInfo;
import cn.fenretor.eshow.module.self.bean.VideoListDataReply;
import cn.fenretor.eshow.module.self.popup.ShareVideoPopupWindow;

import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class UserVideoActivity extends AppCompatActivity {
	private List<VideoInfo> mDataSet = new ArrayList<>();
	private CommonAdapter<VideoInfo> mAdapter;
	private String mUserId;

	@Bind(R.id.swipe_refresh) SwipyRefreshLayout mRefreshLayout;
	@Bind(R.id.list_view) ListView mListView;
	/**
	 * Root layout used as the parent for the share popup.
	 */
	@Bind(R.id.main) RelativeLayout mMain;

	private SwipyRefreshLayout.OnRefreshListener mListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_video);
		// Reads only the intent, so it may run before bind; the three calls after bind need the
		// bound views.
		initIntent();
		ButterKnife.bind(this);
		initListView();
		initEvent();
		// Must follow initEvent, since the posted runnable calls mListener directly.
		refreshSelf();
	}

	private void initIntent() {
		Intent intent = getIntent();
		mUserId = intent.getStringExtra("user_id");
	}

	private void refreshSelf() {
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
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					refreshData();
				}
			}
		};
		mRefreshLayout.setOnRefreshListener(mListener);
	}

	private void refreshData() {
		OkHttpUtils.post()
				.url(Config.GET_VIDEO_LIST)
				.addParams("token", CacheManager.getPermanent("token", String.class, ""))
				.addParams("userId", mUserId)
				.build()
				.execute(new Callback<VideoListDataReply>() {
					@Override
					public VideoListDataReply parseNetworkResponse(Response response) throws Exception {
						Gson gson = new Gson();
						return gson.fromJson(response.body().string(), VideoListDataReply.class);
					}

					@Override
					public void onError(Call call, Exception e) {
						L.e(e);
						// The field is nulled by the binder's unbind, hence the check before
						// stopping the spinner.
						if (mRefreshLayout != null) {
							mRefreshLayout.setRefreshing(false);
						}
						T.getInstance().showShort("网络异常");
					}

					@Override
					public void onResponse(VideoListDataReply response) {
						if (mRefreshLayout != null) {
							mRefreshLayout.setRefreshing(false);
						}

						// Expired login: shows a message, sets is_login to false, calls
						// finishAllActivity and opens the login screen. Unlike the talent screen,
						// there is no chat logout here.
						if (response.getCode() == 203) {
							T.getInstance().showShort("登录过期，请重新登录");
							CacheManager.setPermanent("is_login", false);
							ActivityManager.getActivityManager().finishAllActivity();
							startActivity(new Intent(UserVideoActivity.this, LoginActivity.class));
						} else if (response.getCode() == 200) {
							// Refilled in place, keeping the list instance passed to the adapter.
							mDataSet.clear();
							List<VideoListDataReply.DataEntity> entityList = response.getData();
							for (VideoListDataReply.DataEntity e : entityList) {
								// The video id is concatenated with an empty string to make a
								// String, whatever type the reply holds.
								mDataSet.add(new VideoInfo("" + e.getVideo_id(), e.getVideo_title(), e.getVideo_time(),
										e.getVideo_url()));
							}
							mAdapter.notifyDataSetChanged();
						} else {
							L.e(response.getCode() + "");
							T.getInstance().showShort("未知错误");
						}
					}
				});
	}

	@OnClick(R.id.back)
	public void click(View view) {
		// Only the back view is bound to this method, so the back case is the path that runs and
		// finishes the activity.
		switch (view.getId()) {
			default:
				break;
			case R.id.back:
				finish();
				break;
		}
	}

	private void initListView() {
		mAdapter = new CommonAdapter<VideoInfo>(this, mDataSet, R.layout.item_list_view_video_user, null) {
			@Override
			public void convert(ViewHolder holder, final VideoInfo videoInfo) {
				holder.setText(R.id.video_name, videoInfo.getName());
				holder.setText(R.id.video_time, videoInfo.getDate());
				holder.setOnClickListener(R.id.share, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						L.e("onClick");
						// The popup gets the application context plus the row's name, URL and
						// date.
						ShareVideoPopupWindow sharePopupWindow = new ShareVideoPopupWindow(RootApplication.getContext(), videoInfo.getName
								(), videoInfo
								.getUrl(), videoInfo.getDate());
						// Shown centred horizontally at the bottom of mMain, with no offset.
						sharePopupWindow.showAtLocation(mMain, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				});
			}
		};
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// position indexes mDataSet, the same list the adapter renders, to fetch the row's
				// URL.
				Uri content_url = Uri.parse(mDataSet.get(position).getUrl());
				intent.setData(content_url);
				startActivity(intent);
			}
		});
	}
}
