/*
 * Holds a reply made of an integer status code, a description string and a list of announcement
 * entries. Each entry is a flat set of getters and setters with no checks or conversion. Values
 * are stored exactly as set, so the date and time fields stay strings in whatever format the
 * setter received.
 */
package cn.fenretor.eshow.module.self.bean;

import java.util.List;

public class AnnouncementContentDataReply {

    /**
     * Defaults to 0 until set; this class attaches no meaning to any value.
     */
    private int code;
    private String desc;

    /**
     * Stays null until setData is called, so a caller iterating it must guard against null as well
     * as against an empty list.
     */
    private List<DataEntity> data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One announcement entry; the int ids default to 0 and the String fields to null when they are
     * never set.
     */
    public static class DataEntity {
        private int notice_id;
        private String notice_date;
        private String notice_address;
        private String notice_demand;
        private String notice_location;
        private String notice_model;
        /**
         * Kept as text, like notice_date, so any comparison of it is a string comparison unless
         * the caller parses it.
         */
        private String notice_create_time;
        private int notice_publisher_id;

        public void setNotice_id(int notice_id) {
            this.notice_id = notice_id;
        }

        public void setNotice_date(String notice_date) {
            this.notice_date = notice_date;
        }

        public void setNotice_address(String notice_address) {
            this.notice_address = notice_address;
        }

        public void setNotice_demand(String notice_demand) {
            this.notice_demand = notice_demand;
        }

        public void setNotice_location(String notice_location) {
            this.notice_location = notice_location;
        }

        public void setNotice_model(String notice_model) {
            this.notice_model = notice_model;
        }

        public void setNotice_create_time(String notice_create_time) {
            this.notice_create_time = notice_create_time;
        }

        public void setNotice_publisher_id(int notice_publisher_id) {
            this.notice_publisher_id = notice_publisher_id;
        }

        public int getNotice_id() {
            return notice_id;
        }

        public String getNotice_date() {
            return notice_date;
        }

        public String getNotice_address() {
            return notice_address;
        }

        public String getNotice_demand() {
            return notice_demand;
        }

        public String getNotice_location() {
            return notice_location;
        }

        public String getNotice_model() {
            return notice_model;
        }

        public String getNotice_create_time() {
            return notice_create_time;
        }

        public int getNotice_publisher_id() {
            return notice_publisher_id;
        }
    }
}
