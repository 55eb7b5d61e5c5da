package cn.fenretor.eshow.module.self.bean;

/**
 * A plan of a talent's calendar.
 */
public class TalentContent {

    private String desc;
    private String time;
    private int tag;

    /**
     * @param time 日期 yyyy-MM-dd
     * @param tag  时间段 1-7
     */
    public TalentContent(String desc, String time, int tag) {
        this.desc = desc;
        this.time = time;
        this.tag = tag;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public int getTag() {
        return tag;
    }
}
