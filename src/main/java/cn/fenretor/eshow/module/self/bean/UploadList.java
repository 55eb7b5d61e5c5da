package cn.fenretor.eshow.module.self.bean;

import java.util.List;

/**
 * Pictures to upload one after another: their paths, keys and tokens, and the one in progress.
 */
public class UploadList {

    private int index;
    private List<String> key;
    private List<String> path;
    private List<String> token;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<String> getKey() {
        return key;
    }

    public void setKey(List<String> key) {
        this.key = key;
    }

    public List<String> getPath() {
        return path;
    }

    public void setPath(List<String> path) {
        this.path = path;
    }

    public List<String> getToken() {
        return token;
    }

    public void setToken(List<String> token) {
        this.token = token;
    }
}
