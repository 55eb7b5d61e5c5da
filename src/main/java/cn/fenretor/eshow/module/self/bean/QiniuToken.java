package cn.fenretor.eshow.module.self.bean;

/**
 * Reply with one Qiniu upload token and the key to upload under.
 */
public class QiniuToken extends DataReply {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private String token;
        private String key;

        public String getToken() {
            return token;
        }

        public String getKey() {
            return key;
        }
    }
}
