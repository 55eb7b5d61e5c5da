/*
 * Shows one month as a calendar grid and shades each day that has a server entry for the ability
 * id passed in. onCreate reads the id and name extras, builds the cells for the current month and
 * wires the grid. onResume then fetches the entries, so they reload each time the screen comes
 * back to the front. mUserSelectTimePrefix holds the shown year and month plus the selected day,
 * and navigation, tagging and tap handling all share it. Swipes or the prev and next buttons
 * change the month. A tap on a day opens AddScheduleActivity with that date and the day's existing
 * entry.
 */
package cn.fenretor.eshow.module.self.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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
import cn.fenretor.eshow.core.utils.DateUtil;
import cn.fenretor.eshow.module.login.activity.LoginActivity;
import cn.fenretor.eshow.module.self.bean.MonthCalendar;
import cn.fenretor.eshow.module.self.bean.TalentContent;
import cn.fenretor.eshow.module.self.bean.TalentDataReply;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ScheduleMonthActivity extends RootActivity {

    @Bind(R.id.grid_view)
    GridView mGridView;

    @Bind(R.id.date)
    TextView mDate;

    @Bind(R.id.name)
    TextView mNameTV;

    @Bind(R.id.content)
    TextView mContentTV;

    /**
     * Grid cells for the shown month. Leading padding cells carry day 0 and are followed by one
     * cell per day in order, so a grid position indexes straight into this list.
     */
    private List<MonthCalendar> mDataSet = new ArrayList<>();
    private CommonAdapter<MonthCalendar> mAdapter;
    /**
     * Indexes 0 and 1 change with month navigation. Index 2 starts as today's day and then keeps
     * the last tapped day; changing the month does not reset it.
     */
    private Integer[] mUserSelectTimePrefix;// 日历上当前选中的年、月、日
    /**
     * Ability id from the "id" extra, or 0 when absent. It is sent as abilityId on every load.
     */
    private int mId;
    private String mName;
    /**
     * Entries from the last code-200 reply, each with a date string, a description and a tag; each
     * such reply replaces the whole list.
     */
    private List<TalentContent> mTalentContents = new ArrayList<>();
    /**
     * A new dialog is created on every load. The user cannot dismiss it, and both callbacks cancel
     * it.
     */
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_month);
        // initIntent comes first because initUI shows mName. ButterKnife.bind must also run before
        // initUI, which writes to a bound view.
        initIntent();
        ButterKnife.bind(this);
        initUI();
        // Fills mDataSet and mUserSelectTimePrefix before the grid adapter and its click handler
        // are set up over them.
        initData();
        initGridView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate makes the shading refresh when the user returns
        // from AddScheduleActivity.
        loadData();
    }

    private void loadData() {
        mProgress = new ProgressDialog(this);
        mProgress.setCancelable(false);
        mProgress.setMessage("加载中...");
        mProgress.show();

        OkHttpUtils
                .post()
                .url(Config.GET_TALENT_DETAILS)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .addParams("abilityId", mId + "")
                .build()
                .execute(new Callback<TalentDataReply>() {
                    @Override
                    public TalentDataReply parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), TalentDataReply.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        mProgress.cancel();
                        T.getInstance().showShort("网络异常");
                    }

                    @Override
                    public void onResponse(TalentDataReply response) {
                        mProgress.cancel();
                        // Code 203 gets the same expired-login teardown as in ScheduleActivity.
                        // Code 200 replaces the entries; any other code only shows a toast.
                        if(response.getCode() == 203) {
                            EMChatManager.getInstance().logout();
                            T.getInstance().showShort("登录过期，请重新登录");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(ScheduleMonthActivity.this, LoginActivity.class));
                        } else if(response.getCode() == 200) {
                            mTalentContents.clear();
                            List<TalentDataReply.DataEntity> dataEntityList = response.getData();
                            for(TalentDataReply.DataEntity e : dataEntityList) {
                                mTalentContents.add(new TalentContent(e.getPlan_desc(), e.getPlan_time(), e.getPlan_tag()));
                            }
                            // Shades the shown month's cells from the new entries, then refreshes
                            // the description for the remembered year, month and day.
                            updateUI();
                            updateTV(mUserSelectTimePrefix[0], mUserSelectTimePrefix[1], mUserSelectTimePrefix[2]);
                        } else {
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });
    }

    /**
     * Sets each real day cell's tag from the first entry whose parsed date has the same year,
     * month and day, or to 0 if none matches. Padding cells are left untouched. For example, with
     * month 3 shown, an entry parsing to that year, month 3 and day 7 tags the cell whose day is
     * 7. Because of the break, later entries for an already matched day are ignored.
     */
    private void updateUI() {
        int y = mUserSelectTimePrefix[0];
        int m = mUserSelectTimePrefix[1];

        for(int i = 0; i < mDataSet.size(); i++) {
            int d = mDataSet.get(i).getDay();
            if(d == 0) {
                // do nothing
            } else {
                mDataSet.get(i).setTag(0);
                for(int j = 0; j < mTalentContents.size(); j++) {
                    String td = mTalentContents.get(j).getTime();
                    Integer[] tdInt = DateUtil.getIntegersTime(td);
                    // y, m and d are ints, so each Integer element is unboxed and compared by
                    // value.
                    if(tdInt[0] == y && tdInt[1] == m && tdInt[2] == d) {
                        mDataSet.get(i).setTag(mTalentContents.get(j).getTag());
                        break;
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the description of the first entry matching the given date and stores that entry's
     * tag, as a string, on the text view. The text and tag are cleared first. With no entries
     * loaded the loop never runs and the tag stays null. With entries but no match, each miss
     * leaves the text empty and the tag "0".
     */
    private void updateTV(int y, int m, int d) {
        mContentTV.setText("");
        mContentTV.setTag(null);
        for(int j = 0; j < mTalentContents.size(); j++) {
            String td = mTalentContents.get(j).getTime();
            Integer[] tdInt = DateUtil.getIntegersTime(td);
            if(tdInt[0] == y && tdInt[1] == m && tdInt[2] == d) {
                mContentTV.setText(mTalentContents.get(j).getDesc());
                mContentTV.setTag("" + mTalentContents.get(j).getTag());
                break;
            } else {
                mContentTV.setText("");
                mContentTV.setTag("0");
            }
        }
    }

    private void initUI() {
        mNameTV.setText(mName);
    }

    private void initIntent() {
        mId = getIntent().getIntExtra("id", 0);
        mName = getIntent().getStringExtra("name");
    }

    private void initData() {
        // Starts on today: the array is parsed from the current time string, and the cells are
        // built from day 1 of that month.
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
        }
        updateUI();
        return;
    }

    /**
     * Steps the shown month back, wrapping month 1 to month 12 of the previous year. It then
     * rebuilds the cells from day 1 of the new month, shades them from the entries already loaded
     * and updates the year-month header. No request is made, so the shading comes only from the
     * last load.
     */
    private void selectPrev() {
        if(mUserSelectTimePrefix[1] == 1) {
            mUserSelectTimePrefix[0]--;
            mUserSelectTimePrefix[1] = 12;
        } else {
            mUserSelectTimePrefix[1]--;
        }
        mDataSet.clear();
        mDataSet.addAll(getListData(mUserSelectTimePrefix[0] + "-" + mUserSelectTimePrefix[1] + "-1"));
        updateUI();
        mDate.setText(
                mUserSelectTimePrefix[0] + "年" +
                        mUserSelectTimePrefix[1] + "月"
        );
    }

    /**
     * Mirror of selectPrev: month 12 wraps to month 1 of the next year.
     */
    private void selectNext() {
        if(mUserSelectTimePrefix[1] == 12) {
            mUserSelectTimePrefix[0]++;
            mUserSelectTimePrefix[1] = 1;
        } else {
            mUserSelectTimePrefix[1]++;
        }
        mDataSet.clear();
        mDataSet.addAll(getListData(mUserSelectTimePrefix[0] + "-" + mUserSelectTimePrefix[1] + "-1"));
        updateUI();
        mDate.setText(
                mUserSelectTimePrefix[0] + "年" +
                        mUserSelectTimePrefix[1] + "月"
        );
    }

    private void initListener() {
        // Turns horizontal drags across the grid into month changes and leaves short taps to the
        // item click listener. x and can live in the listener object and persist between events.
        mGridView.setOnTouchListener(new View.OnTouchListener() {

            public float x;
            public boolean can = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records the start x and arms one month change. Returning false lets the
                        // grid still receive the press.
                        x = event.getX();
                        can = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release more than 200 pixels from the start is consumed, so the swipe
                        // does not also count as a tap on a day. A shorter movement falls through
                        // to false and the grid handles it.
                        if (event.getX() - x > 200) {
                            return true;
                        } else if (event.getX() - x < -200) {
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Once a month change has fired, the rest of the drag is swallowed until
                        // the next DOWN, so one swipe moves exactly one month.
                        if (!can) {
                            return true;
                        }
                        // Dragging right past 200 pixels goes back a month and dragging left past
                        // 200 goes forward. Every MOVE returns true, so the grid does not receive
                        // move events.
                        if (event.getX() - x > 200) {
                            can = false;
                            selectPrev();
                        } else if (event.getX() - x < -200) {
                            can = false;
                            selectNext();
                        }
                        return true;
                }
                return false;
            }
        });
    }

    @OnClick({R.id.back})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void initGridView() {
        mAdapter = new CommonAdapter<MonthCalendar>(this, mDataSet, R.layout.item_grid_view_schedule_year_month, null) {
            @Override
            public void convert(ViewHolder holder, MonthCalendar monthCalendar) {
                // Day 0 marks a padding cell, and both of its views are set invisible. A real day
                // shows its number, and the today view is shown only when isToday is true.
                if(monthCalendar.getDay() != 0) {
                    holder.setInvisible(R.id.day, false);
                    holder.setText(R.id.day, monthCalendar.getDay() + "");
                    if(monthCalendar.isToday()) {
                        holder.setInvisible(R.id.today, false);
                    } else {
                        holder.setInvisible(R.id.today, true);
                    }
                    // Tags 1 to 7 each pick one of seven circle backgrounds. Tag 0 and any other
                    // value reach default and get a fully transparent colour; listing default
                    // first does not change that.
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
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mDataSet.get(position).getDay() != 0) {
                    int y = mUserSelectTimePrefix[0];
                    int m = mUserSelectTimePrefix[1];
                    mUserSelectTimePrefix[2] = mDataSet.get(position).getDay();
                    int d = mUserSelectTimePrefix[2];

                    // Must run before the intent is built, because it fills mContentTV's text and
                    // tag, which are passed on as desc and tag.
                    updateTV(mUserSelectTimePrefix[0], mUserSelectTimePrefix[1], mUserSelectTimePrefix[2]);

                    String mm;
                    String dd;

                    // Month and day are zero-padded to two digits, so month 3 and day 7 give "03"
                    // and "07" in the y-mm-dd date extra.
                    if (m < 10) {
                        mm = "0" + m;
                    } else {
                        mm = "" + m;
                    }

                    if (d < 10) {
                        dd = "0" + d;
                    } else {
                        dd = "" + d;
                    }

                    Intent intent = new Intent(RootApplication.getContext(), AddScheduleActivity.class);
                    intent.putExtra("id", mId);
                    intent.putExtra("date", y + "-" + mm + "-" + dd);
                    intent.putExtra("desc", mContentTV.getText().toString());
                    intent.putExtra("tag", "" + mContentTV.getTag());
                    intent.putExtra("name", mName);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Builds the cells for the month in time, which is read as year, month and day with the day
     * ignored. First comes one padding cell for each weekday before day 1, counted from Sunday,
     * then one cell per day. For example, a 31-day month starting on Wednesday gives 3 padding
     * cells and 34 cells in all, with day 1 at index 3.
     */
    private List<MonthCalendar> getListData(String time) {
        Integer[] timeForInt = DateUtil.getIntegersTime(time);
        String weekNow = DateUtil.getWeek(timeForInt[0] + "-" + timeForInt[1] + "-1");
        int allDay = DateUtil.getDaysByYearMonth(timeForInt[0], timeForInt[1]);
        int startDayInGridView = 0;
        // Maps the weekday name DateUtil returns to a column offset, from 0 for Sunday through 6
        // for Saturday. An unmatched string leaves the offset at 0.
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
        for (int i = 0; i < allDay + startDayInGridView; i++) {
            if (i < startDayInGridView) {
                // Padding cells get day 0, which updateUI, the adapter and the click handler all
                // treat as not a day.
                dayList.add(new MonthCalendar(0, i, false));
            } else {
                j++;
                // intValue() is needed because both sides are Integer objects. == between two
                // Integers compares references, which fails for values outside the small cached
                // range, such as a year.
                boolean isToday = timeForInt[0].intValue() == nowTimeForInt[0].intValue()
                        && timeForInt[1].intValue() == nowTimeForInt[1].intValue() && j == nowTimeForInt[2].intValue();
                dayList.add(new MonthCalendar(j, i, isToday));
            }
        }
        return dayList;
    }

}
