/*
 * Holds a reply's status code and description plus a nested entity that carries a single payinfo
 * string, all as plain setters and getters.
 */
package cn.fenretor.eshow.module.self.bean;

public class PayDataReply {
    private int code;
    private String desc;
    /**
     * Null until set, so getData().getPayinfo() throws NullPointerException on a reply whose data
     * was never filled.
     */
    private DataEntity data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String payinfo;

        public void setPayinfo(String payinfo) {
            this.payinfo = payinfo;
        }

        public String getPayinfo() {
            return payinfo;
        }
    }
}
