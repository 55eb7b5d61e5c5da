package cn.fenretor.eshow.module.self.bean;

/**
 * A talent in a grid or list: id, picture and text. The empty one is the grid's "add" cell.
 */
public class Content {

    private int id;
    private String url;
    private String text;

    public Content() {
    }

    public Content(int id, String url, String text) {
        this.id = id;
        this.url = url;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }
}
