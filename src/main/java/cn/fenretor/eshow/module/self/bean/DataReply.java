package cn.fenretor.eshow.module.self.bean;

/**
 * Reply with only a code and a description.
 */
public class DataReply {

    private int code;
    private String desc;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
