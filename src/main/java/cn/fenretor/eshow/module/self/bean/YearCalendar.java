/*
 * Describes one month cell with a text id, a text tag and a flag marking whether it is the current
 * one. It can be built empty and filled through setters, or built in one call.
 */
package cn.fenretor.eshow.module.self.bean;

public class YearCalendar {
    private String monthId;
    private String monthTag;
    /**
     * False by default, so a cell made with the empty constructor is not marked current until
     * setToday(true) is called.
     */
    private boolean today;

    public YearCalendar() {
    }

    public YearCalendar(String monthId, String monthTag, boolean today) {
        this.monthId = monthId;
        this.monthTag = monthTag;
        this.today = today;
    }

    public String getMonthId() {
        return monthId;
    }

    public void setMonthId(String monthId) {
        this.monthId = monthId;
    }

    public String getMonthTag() {
        return monthTag;
    }

    public void setMonthTag(String monthTag) {
        this.monthTag = monthTag;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }
}
