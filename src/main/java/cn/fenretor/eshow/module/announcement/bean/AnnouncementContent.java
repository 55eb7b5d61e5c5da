package cn.fenretor.eshow.module.announcement.bean;

/**
 * A notice as a row shows it.
 */
public class AnnouncementContent {

    private int id;
    private int issueId;
    private String dateTime;
    private String place;
    private String demand;
    private String site;
    private String date;
    private String time;
    private String phone;

    /**
     * @param id       通告 ID
     * @param issueId  发布人 ID
     * @param dateTime 预约日期
     * @param place    预约地址
     * @param demand   其他要求
     * @param site     发布地点
     * @param date     发布的月-日
     * @param time     发布的时-分
     * @param phone    发布设备
     */
    public AnnouncementContent(int id, int issueId, String dateTime, String place, String demand, String site,
                               String date, String time, String phone) {
        this.id = id;
        this.issueId = issueId;
        this.dateTime = dateTime;
        this.place = place;
        this.demand = demand;
        this.site = site;
        this.date = date;
        this.time = time;
        this.phone = phone;
    }

    public int getId() {
        return id;
    }

    public int getIssueId() {
        return issueId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getPlace() {
        return place;
    }

    public String getDemand() {
        return demand;
    }

    public String getSite() {
        return site;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getPhone() {
        return phone;
    }
}
