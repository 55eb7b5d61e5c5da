package cn.fenretor.eshow.module.self.bean;

/**
 * One of my notices as a row shows it.
 */
public class AnnouncementContent extends cn.fenretor.eshow.module.announcement.bean.AnnouncementContent {

    public AnnouncementContent(int id, int issueId, String dateTime, String place, String demand, String site,
                               String date, String time, String phone) {
        super(id, issueId, dateTime, place, demand, site, date, time, phone);
    }
}
