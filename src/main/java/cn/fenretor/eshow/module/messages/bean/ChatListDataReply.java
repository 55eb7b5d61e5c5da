package cn.fenretor.eshow.module.messages.bean;

import java.util.List;

/**
 * Reply of friend/LoadChatList: the users I chat with, and their chat ids.
 */
public class ChatListDataReply extends cn.fenretor.eshow.module.self.bean.DataReply {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity extends SearchFriendsDataReply.DataEntity {

        private String user_hxid;

        public String getUser_hxid() {
            return user_hxid;
        }
    }
}
