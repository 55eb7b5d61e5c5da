/*
 * Pairs one caption with a list of URL strings; the list is stored by reference, so later changes
 * to it show through getUrl.
 */
package cn.fenretor.eshow.module.self.bean;

import java.util.List;

public class ArtDetailsContent {

    private String caption;
    private List<String> url;

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }

    public String getCaption() {
        return caption;
    }

    public List<String> getUrl() {
        return url;
    }
}
