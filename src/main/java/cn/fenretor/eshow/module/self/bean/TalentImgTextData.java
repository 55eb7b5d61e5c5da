package cn.fenretor.eshow.module.self.bean;

import java.io.Serializable;

/**
 * A picture of a talent with its text, passed to the details screen.
 */
public class TalentImgTextData implements Serializable {

    private String url;
    private String text;

    public TalentImgTextData(String url, String text) {
        this.url = url;
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }
}
