/*
 * Wraps a list of PDF records, each with an owner id, a title, time text, an integer size and a
 * URL, as plain getters and setters. Unlike the reply classes here, it carries no status code or
 * description.
 */
package cn.fenretor.eshow.module.self.bean;

import java.util.List;

public class LocalPDF {

    /**
     * Null until setData is called, so an unset list and an empty one must be told apart by the
     * caller.
     */
    private List<DataEntity> data;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * A String here, while UserData keeps user_id as an int, so comparing the two needs a
         * conversion.
         */
        private String user_id;
        private String pdf_title;
        private String pdf_time;
        /**
         * An int, so a size above 2147483647 cannot be held.
         */
        private int pdf_size;
        private String pdf_url;

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setPdf_title(String pdf_title) {
            this.pdf_title = pdf_title;
        }

        public void setPdf_time(String pdf_time) {
            this.pdf_time = pdf_time;
        }

        public void setPdf_size(int pdf_size) {
            this.pdf_size = pdf_size;
        }

        public void setPdf_url(String pdf_url) {
            this.pdf_url = pdf_url;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getPdf_title() {
            return pdf_title;
        }

        public String getPdf_time() {
            return pdf_time;
        }

        public int getPdf_size() {
            return pdf_size;
        }

        public String getPdf_url() {
            return pdf_url;
        }
    }
}
