/*
 * One row of a user list, made either as a user from id, avatar url and name, or as the search row
 * through Contact(true). title and simple are set afterwards by whoever builds the list, and
 * isTitle marks a row used as a letter header.
 */
package cn.fenretor.eshow.module.messages.bean;

/**
 * A row of a user list: a user, a letter title, or the search row.
 */
public class Contact {

    private String id;
    private String url;
    private String name;
    /**
     * 首字母（小写），非字母为 #
     */
    private String title;
    /**
     * 排序用的拼音
     */
    private String simple;
    /**
     * Set only through setIsTitle; both constructors leave it false.
     */
    private boolean isTitle;
    private boolean isSearch;

    public Contact(String id, String url, String name) {
        this.id = id;
        this.url = url;
        this.name = name;
    }

    /**
     * A search row leaves id, url and name null; passing false gives a row with every flag false
     * and every string null.
     */
    public Contact(boolean isSearch) {
        this.isSearch = isSearch;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSimple() {
        return simple;
    }

    public void setSimple(String simple) {
        this.simple = simple;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setIsTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public boolean isSearch() {
        return isSearch;
    }
}
