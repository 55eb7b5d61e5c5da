/*
 * Holds a profile reply: a status code, a description and one user record. The record has integer
 * id, VIP and type fields, text head, nickname, yixiu, address, signature and hxid fields, and an
 * integer user_yixiu_modify. The names user_head, user_nickname, user_yixiu and user_vip are the
 * same as the cache keys that SelfFragment reads. Nothing here validates or converts values.
 */
package cn.fenretor.eshow.module.self.bean;

public class UserData {

    private int code;
    private String desc;

    /**
     * Null until setData is called, so getData() must be checked before any user field is read.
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
        private int user_id;
        private String user_head;
        private String user_nickname;
        private String user_yixiu;
        /**
         * An int kept alongside the text user_yixiu; this class gives it no range.
         */
        private int user_yixiu_modify;
        private String user_address;
        private String user_signature;
        private String user_hxid;
        /**
         * Defaults to 0 when never set; in SelfFragment, a cached user_vip of exactly 1 is the
         * only value that shows the member icon.
         */
        private int user_vip;
        private int user_type;

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUser_head(String user_head) {
            this.user_head = user_head;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public void setUser_yixiu(String user_yixiu) {
            this.user_yixiu = user_yixiu;
        }

        public void setUser_yixiu_modify(int user_yixiu_modify) {
            this.user_yixiu_modify = user_yixiu_modify;
        }

        public void setUser_address(String user_address) {
            this.user_address = user_address;
        }

        public void setUser_signature(String user_signature) {
            this.user_signature = user_signature;
        }

        public void setUser_hxid(String user_hxid) {
            this.user_hxid = user_hxid;
        }

        public void setUser_vip(int user_vip) {
            this.user_vip = user_vip;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_head() {
            return user_head;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_yixiu() {
            return user_yixiu;
        }

        public int getUser_yixiu_modify() {
            return user_yixiu_modify;
        }

        public String getUser_address() {
            return user_address;
        }

        public String getUser_signature() {
            return user_signature;
        }

        public String getUser_hxid() {
            return user_hxid;
        }

        public int getUser_vip() {
            return user_vip;
        }

        public int getUser_type() {
            return user_type;
        }
    }
}
