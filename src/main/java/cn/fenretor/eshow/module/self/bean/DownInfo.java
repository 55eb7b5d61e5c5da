package cn.fenretor.eshow.module.self.bean;

/**
 * A downloaded PDF as a row shows it; size in bytes.
 */
public class DownInfo extends PDFInfo {

    public DownInfo() {
        super(null, null, null, null);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
