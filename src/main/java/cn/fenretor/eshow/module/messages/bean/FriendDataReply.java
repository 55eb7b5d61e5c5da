package cn.fenretor.eshow.module.messages.bean;

/**
 * Reply of the friend list: id, avatar and the name to show (remark or nickname).
 */
public class FriendDataReply extends SearchFriendsDataReply {
}
