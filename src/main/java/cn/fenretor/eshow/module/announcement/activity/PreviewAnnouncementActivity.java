/*
 * Shows an announcement's time, demand and address passed in through the intent, fills a place
 * label from repeated location fixes, and posts everything to the issue endpoint when the issue
 * button is pressed. The location client is created and configured in onCreate, started once the
 * views are bound, stopped in onPause and restarted in onResume. The server's reply code decides
 * whether a success panel is shown, the user is sent back to login, or an error toast appears.
 */
package cn.fenretor.eshow.module.announcement.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.config.Config;
import cn.fenretor.eshow.core.activity.ActivityManager;
import cn.fenretor.eshow.core.activity.RootActivity;
import cn.fenretor.eshow.core.cachemanager.CacheManager;
import cn.fenretor.eshow.core.toast.T;
import cn.fenretor.eshow.core.utils.DateUtil;
import cn.fenretor.eshow.module.announcement.bean.DataReply;
import cn.fenretor.eshow.module.homepage.activity.MainActivity;
import cn.fenretor.eshow.module.login.activity.LoginActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class PreviewAnnouncementActivity extends RootActivity {

    @Bind(R.id.time)
    TextView mTimeTV;

    @Bind(R.id.demand)
    TextView mDemandTV;

    @Bind(R.id.address)
    TextView mAddressTV;

    @Bind(R.id.time_day)
    TextView mTimeDay;

    @Bind(R.id.time_sec)
    TextView mTimeSec;


    @Bind(R.id.place)
    TextView mPlace;


    @Bind(R.id.tips)
    RelativeLayout mTips;

    private String mTime, mDemand, mAddress;
    private ProgressDialog mProgress;


    public LocationClient mLocationClient = null;
    /**
     * Created during field initialisation, before onCreate, so it already exists when onCreate
     * registers it with the client.
     */
    public BDLocationListener myListener = new MyLocationListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //实例化LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        // Options are set before start so that the first request already uses them.
        initLocation();

        setContentView(R.layout.activity_preview_announcement);
        ButterKnife.bind(this);
        initIntent();
        initUI();
        // Started only after ButterKnife.bind, because the listener writes into mPlace, which is
        // null until binding.
        mLocationClient.start();
    }

    @OnClick({R.id.back, R.id.tips, R.id.issue})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.issue:
                upload();
                break;
            case R.id.tips:
                mTips.setVisibility(View.GONE);
                // Hides the success panel and calls
                // ActivityManager.finishAllTopTargetActivityClass with MainActivity as the target.
                ActivityManager.getActivityManager().finishAllTopTargetActivityClass(MainActivity.class);

                break;
        }
    }

    /**
     * 上传公告
     */
    private void upload() {
        mProgress = new ProgressDialog(this);
        mProgress.setCancelable(false);
        mProgress.setMessage("加载中...");
        // Not cancelable, so the dialog stays until onError or onResponse cancels it.
        mProgress.show();

        // Sends the token saved in CacheManager, or an empty string when none is stored, with the
        // intent values and the current place label as form fields; the location field may still
        // be empty if no fix has arrived yet.
        OkHttpUtils.post()
                .url(Config.ISSUE_ANNOUNCEMENT)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .addParams("date", mTime)
                .addParams("address", mAddress)
                .addParams("demand", mDemand)
                .addParams("location", mPlace.getText().toString())
                .addParams("model", "Android")
                .build()
                .execute(new Callback<DataReply>() {
                    @Override
                    public DataReply parseNetworkResponse(Response response) throws Exception {
                        // The body is read once as a string and parsed with Gson into DataReply.
                        DataReply data = new Gson().fromJson(response.body().string(), DataReply.class);
                        return data;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        mProgress.cancel();
                        T.getInstance().showShort("网络异常");
                    }

                    @Override
                    public void onResponse(DataReply reply) {
                        mProgress.cancel();
                        // 203 means the login has expired: the chat session is logged out, the
                        // is_login flag is cleared, every activity is finished and the login
                        // screen is opened. 200 shows the success panel, and any other code shows
                        // an unknown-error toast.
                        if (reply.getCode() == 203) {
                            EMChatManager.getInstance().logout();
                            T.getInstance().showShort("登录过期，请重新登录");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(PreviewAnnouncementActivity.this, LoginActivity.class));
                        } else if (reply.getCode() == 200) {
                            mTips.setVisibility(View.VISIBLE);
                        } else {
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });
    }

    private void initUI() {
        mTimeTV.setText(mTime);
        mDemandTV.setText(mDemand);
        mAddressTV.setText(mAddress);

        // The displayed day and clock time come from the current time through DateUtil, not from
        // the time extra, which is shown separately in mTimeTV.
        Integer[] date = DateUtil.getIntegersTime(DateUtil.getNowTime());
        Integer[] date2 = DateUtil.getIntegersTime2(DateUtil.getNowTime2());


        mTimeDay.setText(date[1] + "-" + date[2]);
        mTimeSec.setText(date2[0] + ":" + date2[1]);
    }

    private void initIntent() {
        // Missing extras come back as null, and these same values are later sent by upload.
        mTime = getIntent().getStringExtra("time");
        mDemand = getIntent().getStringExtra("demand");
        mAddress = getIntent().getStringExtra("address");
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Runs on each fix, every 1000 ms with the scan span set below, and replaces the label
            // each time; a null city or district appears as the text null through string
            // concatenation.
            mPlace.setText(location.getCity() + location.getDistrict());

        }

    }


    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
//可选，设置定位模式
//LocationMode.Hight_Accuracy：高精度；
//LocationMode. Battery_Saving：低功耗；
//LocationMode. Device_Sensors：仅使用设备；

        option.setCoorType("bd09ll");
//可选，设置返回经纬度坐标类型
//gcj02：国测局坐标；
//bd09ll：百度经纬度坐标；
//bd09：百度墨卡托坐标；

        int span = 1000;
        option.setScanSpan(span);
//可选，设置发起定位请求的间隔，int类型，单位ms
//如果设置为0，则代表单次定位，即仅定位一次

        option.setIsNeedAddress(true);
//可选，设置是否需要地址信息

        option.setOpenGps(true);
//可选，设置是否使用gps
//使用高精度和仅用设备两种定位模式的，参数必须设置为true

        option.setLocationNotify(true);
//可选，设置是否当gps有效时按照1S1次频率输出GPS结果

        option.setIsNeedLocationDescribe(true);
//可选，设置是否需要地址描述

        option.setIsNeedLocationPoiList(true);
//可选，设置是否需要POI结果

        option.setIgnoreKillProcess(false);
//可选，定位SDK内部是一个service，并放到了独立进程。
//设置是否在stop的时候忽略杀死这个进程

        option.SetIgnoreCacheException(false);
//可选，设置是否收集CRASH信息

        option.setEnableSimulateGps(false);
//可选，设置是否需要过滤gps仿真结果

        mLocationClient.setLocOption(option);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here and starting again in onResume keeps fixes from arriving while the screen
        // is not in front; onCreate also starts the client before the first onResume.
        mLocationClient.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLocationClient.start();
    }

}
