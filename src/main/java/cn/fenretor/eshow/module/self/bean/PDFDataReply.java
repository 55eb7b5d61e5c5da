/*
 * Gson target for a PDF list reply. It holds a code and, for each file, its title, size as an int,
 * time and URL. There are no setters, so values come only from parsing.
 */
package cn.fenretor.eshow.module.self.bean;

import java.util.List;

/**
 * Reply of a user's PDF list.
 */
public class PDFDataReply {

    private int code;
    private List<DataEntity> data;

    public int getCode() {
        return code;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private String pdf_title;
        /**
         * The size is an int here, while PDFInfo keeps size as a String, so building a row needs a
         * conversion.
         */
        private int pdf_size;
        private String pdf_time;
        private String pdf_url;

        public String getPdf_title() {
            return pdf_title;
        }

        public int getPdf_size() {
            return pdf_size;
        }

        public String getPdf_time() {
            return pdf_time;
        }

        public String getPdf_url() {
            return pdf_url;
        }
    }
}
