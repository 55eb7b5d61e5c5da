/*
 * Read-only holder for the home banner reply: a status code and a list of entries, each with a
 * picture string and a link string. There are no setters, so both fields are filled by field
 * access from outside, and data stays null when nothing sets it.
 */
package cn.fenretor.eshow.module.homepage.bean;

import java.util.List;

/**
 * Reply of the home banner: picture and link of each ad.
 */
public class ADSDataReply {

    private int code;
    private List<DataEntity> data;

    public int getCode() {
        return code;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private String advertising_picture;
        private String advertising_link;

        public String getAdvertising_picture() {
            return advertising_picture;
        }

        public String getAdvertising_link() {
            return advertising_link;
        }
    }
}
