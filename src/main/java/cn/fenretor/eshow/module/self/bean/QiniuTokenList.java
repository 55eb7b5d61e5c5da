package cn.fenretor.eshow.module.self.bean;

import java.util.List;

/**
 * Reply with one Qiniu upload token and key per picture.
 */
public class QiniuTokenList {

    private int code;
    private List<DataEntity> data;

    public int getCode() {
        return code;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity extends QiniuToken.DataEntity {
    }
}
