/*
 * Shows one talent listing fetched by id: a month calendar whose days are coloured by schedule
 * tag, a title, price and location, and a pager of up to three pictures. onCreate reads the id,
 * binds views, builds the current month's cells, and sets up the grid adapter, swipe listener and
 * pager before posting the request, because the reply handler writes into those adapters. updateUI
 * copies each matching entry's tag onto the visible month's cells. Month changes by buttons or
 * horizontal swipes rebuild the cells and rerun that match, and tapping a tagged day opens the
 * schedule screen.
 */
package cn.fenretor.eshow.module.self.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import cn.fenretor.eshow.core.imageLoader.ImageLoader;
import cn.fenretor.eshow.core.log.L;
import cn.fenretor.eshow.core.toast.T;
import cn.fenretor.eshow.core.utils.DateUtil;
import cn.fenretor.eshow.module.login.activity.LoginActivity;
import cn.fenretor.eshow.module.messages.activity.FriendsInfoActivity;
import cn.fenretor.eshow.module.self.bean.MonthCalendar;
import cn.fenretor.eshow.module.self.bean.TalentContent;
import cn.fenretor.eshow.module.self.bean.TalentContentDataReply;
import cn.fenretor.eshow.module.self.bean.TalentImgTextData;
import cn.fenretor.eshow.module.self.widget.MyGridView;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 类描述：才艺展示 TalentContentActivity
 */
public class TalentContentActivity extends RootActivity {
    /**
     * Calendar cells for the month being viewed, cleared and refilled in place on each month
     * change; blank leading cells have day 0.
     */
    private List<MonthCalendar> mDataSet = new ArrayList<>();
    /**
     * Schedule entries from the last successful reply, each holding a time string, a description
     * and a tag.
     */
    private List<TalentContent> mTalentContents = new ArrayList<>();
    private CommonAdapter<MonthCalendar> mAdapter;


    /**
     * Viewed year, month and day as parsed by DateUtil.getIntegersTime; indexes 0 and 1 select the
     * month, and index 2 is overwritten with the day of the last tapped cell.
     */
    private Integer[] mUserSelectTimePrefix;

    @Bind(R.id.grid_view)
    MyGridView mGridView;

    @Bind(R.id.date)
    TextView mDate;

    @Bind(R.id.main_title)
    TextView mMainTitle;

    @Bind(R.id.main_money)
    TextView mMainMoney;

    @Bind(R.id.main_address)
    TextView mMainAddress;

    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    @Bind(R.id.img_hint)
    TextView mImgHint;

    @Bind(R.id.submit)
    ImageView mSubmitIV;

    private PagerAdapter mVPAdapter;
    /**
     * URLs the pager shows, at most three; mIVList keeps the ImageView created for each pager
     * position.
     */
    private List<String> mImgList = new ArrayList<>();
    private List<ImageView> mIVList = new ArrayList<>();
    private int mId;
    /**
     * Publisher's user id from the reply; it decides whether the submit button shows and is passed
     * to the friend info screen.
     */
    private int mPublisherId;
    private ProgressDialog mProgress;
    /**
     * Every picture URL of the reply paired with an empty text; it stays null until a reply with
     * code 200 arrives.
     */
    private List<TalentImgTextData> mImgTextDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_content);

        // The id is read first, since loadData posts it as abilityId.
        initIntent();

        // Binding must come before the init calls below, which all use the bound views.
        ButterKnife.bind(this);

        // initData fills mDataSet before initGridView hands that list to the adapter.
        initData();

        initGridView();

        initListener();

        initViewPager();

        // Called last, because the reply handler uses mAdapter through updateUI and also uses
        // mVPAdapter, both created above.
        loadData();
    }

    private void initViewPager() {
        mVPAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // Page count follows mImgList, so the notifyDataSetChanged after the reply refills
                // that list changes the number of pages.
                return mImgList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(RootApplication.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The first placeholder shows while loading and the second on failure.
                ImageLoader.getInstance().loadImage(imageView, mImgList.get(position), R.mipmap.jiazai, R.mipmap.jzsb);
                // Keeps mIVList aligned with pager positions: a revisited position replaces its
                // old view, and a new one is inserted. add(position, ...) needs position to be no
                // larger than the list size.
                if (position < mIVList.size()) {
                    mIVList.set(position, imageView);
                } else {
                    mIVList.add(position, imageView);
                }

                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view recorded for this position in mIVList rather than the passed
                // object.
                container.removeView(mIVList.get(position));
            }
        };

        mViewPager.setAdapter(mVPAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With no pictures the hint is left as is; for the second of three pictures it
                // reads 2/3.
                if (mImgList.size() != 0) {
                    mImgHint.setText(position + 1 + "/" + mImgList.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void loadData() {
        // A non-cancelable dialog stays up until the request ends, whether it fails or succeeds.
        mProgress = new ProgressDialog(this);
        mProgress.setCancelable(false);
        mProgress.setMessage("加载中...");
        mProgress.show();
        OkHttpUtils.post()
                .url(Config.GET_TALENT_CONTENT)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .addParams("abilityId", "" + mId)
                .build()
                .execute(new Callback<TalentContentDataReply>() {
                    @Override
                    public TalentContentDataReply parseNetworkResponse(Response response) throws Exception {
                        // Parses the whole body as JSON into the reply type handed to onResponse.
                        return new Gson().fromJson(response.body().string(), TalentContentDataReply.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        L.e(e);
                        mProgress.cancel();
                        T.getInstance().showShort("网络异常");
                    }

                    @Override
                    public void onResponse(TalentContentDataReply response) {
                        mProgress.cancel();
                        //清除用户信息，跳转登录页
                        if (response.getCode() == 203) {
                            EMChatManager.getInstance().logout();
                            T.getInstance().showShort("登录过期，请重新登录");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(TalentContentActivity.this, LoginActivity.class));
                        } else if (response.getCode() == 200) {
                            mPublisherId = response.getData().getAbility_publisher_id();
                            // Hides the submit button when the publisher is the logged-in user,
                            // compared against the cached user_id, which defaults to 0 when
                            // absent.
                            if (mPublisherId == CacheManager.getPermanent("user_id", Integer.class, 0)) {
                                mSubmitIV.setVisibility(View.GONE);
                            } else {
                                mSubmitIV.setVisibility(View.VISIBLE);
                            }
                            mMainTitle.setText(response.getData().getAbility_title());
                            mMainMoney.setText(response.getData().getAbility_price() + "");
                            mMainAddress.setText(response.getData().getAbility_location());
                            // Cleared before refilling so a reload does not duplicate entries.
                            mTalentContents.clear();
                            List<TalentContentDataReply.DataEntity.AbilityPlanEntity> abilityPlanEntityList = response.getData().getAbility_plan();
                            for (TalentContentDataReply.DataEntity.AbilityPlanEntity e : abilityPlanEntityList) {
                                mTalentContents.add(
                                        new TalentContent(
                                                e.getPlan_desc(),
                                                e.getPlan_time(),
                                                e.getPlan_tag()
                                        )
                                );
                            }

                            // Tags are applied to the current month only after mTalentContents is
                            // complete.
                            updateUI();

                            mImgTextDataList = new ArrayList<>();
                            List<String> allUrlList = new ArrayList<>();
                            List<String> urlList = response.getData().getAbility_picture();
                            for (String url : urlList) {
                                allUrlList.add(url);
                                mImgTextDataList.add(new TalentImgTextData(url, ""));
                            }
                            mImgList.clear();
                            // Only the first three URLs reach the pager: one URL gives one page,
                            // two give two, and five give three. mImgTextDataList still keeps all
                            // of them for the details screen.
                            if (allUrlList.size() == 1) {
                                mImgList.add(allUrlList.get(0));
                            } else if (allUrlList.size() == 2) {
                                mImgList.add(allUrlList.get(0));
                                mImgList.add(allUrlList.get(1));
                            } else if (allUrlList.size() > 2) {
                                mImgList.add(allUrlList.get(0));
                                mImgList.add(allUrlList.get(1));
                                mImgList.add(allUrlList.get(2));
                            }
                            // Resets the hint to the first page, since onPageSelected fires only
                            // on page changes.
                            mImgHint.setText("1/" + mImgList.size());
                            mVPAdapter.notifyDataSetChanged();
                        } else {
                            // Any other code is logged and reported as an unknown error.
                            L.e("" + response.getCode());
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });
    }

    private void updateUI() {
        // Matches each nonblank cell against the schedule. The first entry whose parsed year and
        // month equal the viewed ones and whose day equals the cell's day gives the cell its tag.
        // Example: viewing month 5, an entry parsing to that year, 5, 12 tags the cell with day
        // 12.
        int y = mUserSelectTimePrefix[0];
        int m = mUserSelectTimePrefix[1];
        for (int i = 0; i < mDataSet.size(); i++) {
            int d = mDataSet.get(i).getDay();
            // Day 0 marks a blank leading cell, which never receives a tag.
            if (d == 0) {
                continue;
            } else {
                for (int j = 0; j < mTalentContents.size(); j++) {
                    String td = mTalentContents.get(j).getTime();
                    Integer[] tdInt = DateUtil.getIntegersTime(td);
                    if (tdInt[0] == y && tdInt[1] == m && tdInt[2] == d) {
                        mDataSet.get(i).setTag(mTalentContents.get(j).getTag());
                        // The first match wins, so a later entry for the same day is ignored.
                        break;
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initIntent() {
        // Defaults to 0 when the starter passes no id.
        mId = getIntent().getIntExtra("id", 0);
        L.e("id", mId);
    }

    private void initData() {
        // Starts at the current month; the string built is year-month-1, the first of that month.
        mUserSelectTimePrefix = DateUtil.getIntegersTime(DateUtil.getNowTime());
        List<MonthCalendar> tempList = getListData(mUserSelectTimePrefix[0] + "-" + mUserSelectTimePrefix[1] + "-1");
        mDataSet.clear();
        mDataSet.addAll(tempList);
    }

    @OnClick({R.id.next, R.id.prev})
    public void select(View v) {
        switch (v.getId()) {
            case R.id.next:
                selectNext();
                break;
            case R.id.prev:
                selectPrev();
                break;
            default:
                break;
        }
        updateUI();
    }


    private void selectPrev() {
        // Month 1 wraps to month 12 of the previous year; otherwise the month just decreases by
        // one.
        if (mUserSelectTimePrefix[1] == 1) {
            mUserSelectTimePrefix[0]--;
            mUserSelectTimePrefix[1] = 12;
        } else {
            mUserSelectTimePrefix[1]--;
        }
        // Rebuilds the cells for the new month before retagging them and setting the title, which
        // reads year, 年, month, 月.
        mDataSet.clear();
        mDataSet.addAll(getListData(mUserSelectTimePrefix[0] + "-" + mUserSelectTimePrefix[1] + "-1"));
        updateUI();
        mDate.setText(mUserSelectTimePrefix[0] + "年" + mUserSelectTimePrefix[1] + "月");
    }

    private void selectNext() {
        // Month 12 wraps to month 1 of the next year; otherwise the month increases by one.
        if (mUserSelectTimePrefix[1] == 12) {
            mUserSelectTimePrefix[0]++;
            mUserSelectTimePrefix[1] = 1;
        } else {
            mUserSelectTimePrefix[1]++;
        }
        mDataSet.clear();
        mDataSet.addAll(getListData(mUserSelectTimePrefix[0] + "-" + mUserSelectTimePrefix[1] + "-1"));
        updateUI();
        mDate.setText(mUserSelectTimePrefix[0] + "年" + mUserSelectTimePrefix[1] + "月");
    }

    private void initListener() {
        mGridView.setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture state: x is the down position, and can allows only one month change per
            // gesture.
            public float x;
            public boolean can;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = event.getX();
                        can = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A lift more than 200 px from the down point is consumed, so a swipe does
                        // not also count as a tap on a day.
                        if ((event.getX() - x) > 200 || (event.getX() - x) < -200) {
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Once the finger is more than 200 px right of the down point the previous
                        // month is shown, and more than 200 px left shows the next. can then
                        // blocks further changes until the next down. Example: down at 100, move
                        // to 320 gives +220 and one selectPrev.
                        if (can) {
                            if ((event.getX() - x) > 200) {
                                selectPrev();
                                can = false;
                            } else if ((event.getX() - x) < -200) {
                                selectNext();
                                can = false;
                            }
                        }
                        // Every move is consumed here, so the grid's own handling never sees it.
                        return true;
                    default:
                        break;
                }
                // Down events and short lifts fall through, so the grid still handles taps.
                return false;
            }
        });
    }

    @OnClick({R.id.back, R.id.submit, R.id.talent_details})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                Intent intent = new Intent(RootApplication.getContext(), FriendsInfoActivity.class);
                // The publisher id is sent as a string extra.
                intent.putExtra("user_id",mPublisherId+"");
                startActivity(intent);
                break;
            case R.id.talent_details:
                Intent intent1 = new Intent(RootApplication.getContext(), TalentDetailsActivity.class);
                // The picture list is wrapped as the single element of an ArrayList extra; before
                // a successful load that element is null.
                ArrayList list = new ArrayList<>();
                list.add(mImgTextDataList);
                intent1.putExtra("img_text", list);
                startActivity(intent1);
                overridePendingTransition(R.anim.bottom_in_b, R.anim.bottom_in_a);
                break;
            default:
                break;
        }
    }

    private void initGridView() {
        // Each nonblank cell shows its day number and a today marker, and its tag picks the
        // background.
        mAdapter = new CommonAdapter<MonthCalendar>(this, mDataSet, R.layout.item_grid_view_schedule_year_month, null) {
            @Override
            public void convert(ViewHolder holder, MonthCalendar monthCalendar) {
                // Day 0 cells are blank placeholders, with both the number and the marker hidden.
                if (monthCalendar.getDay() != 0) {
                    holder.setInvisible(R.id.day, false);
                    holder.setText(R.id.day, monthCalendar.getDay() + "");
                    if (monthCalendar.isToday()) {
                        holder.setInvisible(R.id.today, false);
                    } else {
                        holder.setInvisible(R.id.today, true);
                    }
                    // Each of tags 1 to 7 picks its own circle drawable; any other tag, including
                    // 0, gets a transparent background.
                    switch (monthCalendar.getTag()) {
                        default:
                            holder.setBackgroundColor(R.id.day, Color.parseColor("#00000000"));
                            break;
                        case 1:
                            holder.setBackgroundRes(R.id.day, R.drawable.bg_circle_fee3e3);
                            break;
                        case 2:
                            holder.setBackgroundRes(R.id.day, R.drawable.bg_circle_ffcfcf);
                            break;
                        case 3:
                            holder.setBackgroundRes(R.id.day, R.drawable.bg_circle_ffb6b6);
                            break;
                        case 4:
                            holder.setBackgroundRes(R.id.day, R.drawable.bg_circle_ff9595);
                            break;
                        case 5:
                            holder.setBackgroundRes(R.id.day, R.drawable.bg_circle_fd7676);
                            break;
                        case 6:
                            holder.setBackgroundRes(R.id.day, R.drawable.bg_circle_fe5252);
                            break;
                        case 7:
                            holder.setBackgroundRes(R.id.day, R.drawable.bg_circle_ff0000);
                            break;
                    }
                } else {
                    holder.setInvisible(R.id.day, true);
                    holder.setInvisible(R.id.today, true);
                }
            }
        };
        mGridView.setFocusable(false);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped day is stored before the tag check, so untagged and blank taps also
                // overwrite index 2.
                mUserSelectTimePrefix[2] = mDataSet.get(position).getDay();
                // Only tagged cells open the schedule screen.
                if (mDataSet.get(position).getTag() != 0) {
                    int d = mUserSelectTimePrefix[2];
                    int y = mUserSelectTimePrefix[0];
                    int m = mUserSelectTimePrefix[1];

                    String mm, dd;
                    // Month and day are zero-padded so the key can equal a time string in
                    // year-MM-dd form; month 3 and day 7 give 03 and 07.
                    if (m < 10) {
                        mm = "0" + m;
                    } else {
                        mm = m + "";
                    }
                    if (d < 10) {
                        dd = "0" + d;
                    } else {
                        dd = d + "";
                    }

                    Intent intent = new Intent(RootApplication.getContext(), ShowScheduleActivity.class);
                    // If no entry's time equals the key, the screen opens without a desc extra.
                    for (TalentContent e : mTalentContents) {
                        if (e.getTime().equals(mUserSelectTimePrefix[0] + "-" + mm + "-" + dd)) {
                            intent.putExtra("desc", e.getDesc());
                            break;
                        }
                    }
                    // The tag is sent as a string.
                    intent.putExtra("tag", mDataSet.get(position).getTag() + "");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 生成指定月份的日历格子数据，1号之前用空白格补齐
     * 日 一 二 三 四 五 六
     * 0  1  2  3  4  5  6
     */
    private List<MonthCalendar> getListData(String time) {
        // Builds the cells for the month of the given year-month-day string; only its year and
        // month are used.
        Integer[] timeForInt = DateUtil.getIntegersTime(time);
        String weekNow = DateUtil.getWeek(timeForInt[0] + "-" + timeForInt[1] + "-1");
        int allDay = DateUtil.getDaysByYearMonth(timeForInt[0], timeForInt[1]);

        //1号在gridview 中的开始日期
        int startDayInGridView = 0;

        // Maps the weekday name of the 1st to its column, with Sunday first; a name outside these
        // seven leaves the start at column 0.
        switch (weekNow) {
            case "星期日":
                startDayInGridView = 0;
                break;
            case "星期一":
                startDayInGridView = 1;
                break;
            case "星期二":
                startDayInGridView = 2;
                break;
            case "星期三":
                startDayInGridView = 3;
                break;
            case "星期四":
                startDayInGridView = 4;
                break;
            case "星期五":
                startDayInGridView = 5;
                break;
            case "星期六":
                startDayInGridView = 6;
                break;
        }

        String nowTime = DateUtil.getNowTime();
        Integer[] nowTimeForInt = DateUtil.getIntegersTime(nowTime);
        int j = 0;
        ArrayList<MonthCalendar> dayList = new ArrayList<>();
        // The cell count is the leading blanks plus the days in the month. Example: a 30-day month
        // starting on Wednesday gives 3 blanks and 33 cells, with the 1st at index 3.
        for (int i = 0; i < allDay + startDayInGridView; i++) {
            if (i < startDayInGridView) {
                // Blanks get day 0 along with their grid index.
                dayList.add(new MonthCalendar(0, i, false));
            } else {
                j++;
                boolean isToday = false;
                // A cell is today only when the built month is the current one and the running day
                // count j equals today's day.
                if (timeForInt[0].intValue() == nowTimeForInt[0].intValue() && timeForInt[1].intValue() == nowTimeForInt[1].intValue() && j == nowTimeForInt[2]) {
                    isToday = true;
                }
                dayList.add(new MonthCalendar(j, i, isToday));
            }
        }
        return dayList;
    }
}
