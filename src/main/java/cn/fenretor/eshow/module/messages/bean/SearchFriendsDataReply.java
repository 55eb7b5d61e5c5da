package cn.fenretor.eshow.module.messages.bean;

import java.util.List;

/**
 * Reply of a list of users: id, avatar and the name to show.
 */
public class SearchFriendsDataReply extends cn.fenretor.eshow.module.self.bean.DataReply {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private int user_id;
        private String user_head;
        private String user_name;

        public int getUser_id() {
            return user_id;
        }

        public String getUser_head() {
            return user_head;
        }

        public String getUser_name() {
            return user_name;
        }
    }
}
