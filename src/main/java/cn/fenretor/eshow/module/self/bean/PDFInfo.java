/*
 * Holds the name, size, date and URL of one PDF row, all as strings. The fields are protected so
 * DownInfo can start from a null-filled constructor and set them one at a time.
 */
package cn.fenretor.eshow.module.self.bean;

/**
 * A PDF as a row shows it; size in bytes.
 */
public class PDFInfo {

    protected String name;
    protected String size;
    protected String date;
    protected String url;

    public PDFInfo(String name, String size, String date, String url) {
        this.name = name;
        this.size = size;
        this.date = date;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }
}
