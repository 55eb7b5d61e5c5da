/*
 * Plain holder for one video row: the constructor sets the four strings once and they are only
 * read afterwards, with the date kept as unparsed text.
 */
package cn.fenretor.eshow.module.self.bean;

/**
 * A video as a row shows it.
 */
public class VideoInfo {

    private String id;
    private String name;
    private String date;
    private String url;

    public VideoInfo(String id, String name, String date, String url) {
        this.id = id;
        this.name = name;
        this.date = date;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }
}
