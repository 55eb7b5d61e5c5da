/*
 * Plain data holder for a reply made of a numeric status code, a description text and one nested
 * user record. It has no constructor or logic, so anything never set stays at the Java default: 0
 * for the int fields and null for the String and DataEntity fields.
 */
package cn.fenretor.eshow.module.messages.bean;

public class UserDataReply {

    /**
     * Status of the reply; unlike the strings it reads as 0 rather than null when never set.
     */
    private int code;
    private String desc;
    /**
     * Null until setData is called, so callers reading getData must expect null on a reply that
     * carried no record.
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

    /**
     * Nested record of one user's profile fields, kept as a static nested class so it can be
     * created without an outer UserDataReply instance.
     */
    public static class DataEntity {

        /**
         * Field and accessor names keep their underscore spelling exactly, so any code that maps
         * keys to these names by reflection sees them as written here.
         */
        private int user_id;
        private String user_head;
        private String user_nickname;
        private String user_yixiu;
        private String user_remark;
        /**
         * An int like user_id, so it defaults to 0 when absent; the values it can take are not
         * fixed by this class.
         */
        private int user_is_friend;
        private String user_hxid;
        private String user_location;
        private String user_signature;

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

        public void setUser_remark(String user_remark) {
            this.user_remark = user_remark;
        }

        public void setUser_is_friend(int user_is_friend) {
            this.user_is_friend = user_is_friend;
        }

        public void setUser_hxid(String user_hxid) {
            this.user_hxid = user_hxid;
        }

        public void setUser_location(String user_location) {
            this.user_location = user_location;
        }

        public void setUser_signature(String user_signature) {
            this.user_signature = user_signature;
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

        public String getUser_remark() {
            return user_remark;
        }

        public int getUser_is_friend() {
            return user_is_friend;
        }

        public String getUser_hxid() {
            return user_hxid;
        }

        public String getUser_location() {
            return user_location;
        }

        public String getUser_signature() {
            return user_signature;
        }
    }
}
