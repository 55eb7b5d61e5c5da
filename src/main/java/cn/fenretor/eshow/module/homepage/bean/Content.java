package cn.fenretor.eshow.module.homepage.bean;

/**
 * A talent in a grid: id, picture and text.
 */
public class Content extends cn.fenretor.eshow.module.self.bean.Content {

    public Content(int id, String url, String text) {
        super(id, url, text);
    }
}
