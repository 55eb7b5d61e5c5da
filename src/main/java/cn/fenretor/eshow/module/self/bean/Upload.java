package cn.fenretor.eshow.module.self.bean;

/**
 * A cell of the picture grid: a picked picture, or (no path) the "add" cell.
 */
public class Upload {

    private String path;

    public Upload() {
    }

    public Upload(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
