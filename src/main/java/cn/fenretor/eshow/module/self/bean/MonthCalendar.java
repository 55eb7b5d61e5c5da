package cn.fenretor.eshow.module.self.bean;

/**
 * A cell of a month calendar; day 0 is a blank cell before the 1st.
 */
public class MonthCalendar {

    private int day;
    private int position;
    private boolean today;
    /**
     * 当天日程的时间段 1-7，0 为没有日程
     */
    private int tag;

    public MonthCalendar(int day, int position, boolean today) {
        this.day = day;
        this.position = position;
        this.today = today;
    }

    public int getDay() {
        return day;
    }

    public boolean isToday() {
        return today;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
