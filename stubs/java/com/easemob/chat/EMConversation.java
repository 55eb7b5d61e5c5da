/*
 * Stand-in for the Easemob chat SDK: the messages with one other user, kept in the process.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final List<EMMessage> mMessages = new ArrayList<>();
    private int mUnreadCount;

    public synchronized void addMessage(EMMessage message) {
        mMessages.add(message);
    }

    synchronized void addReceived(EMMessage message) {
        mMessages.add(message);
        mUnreadCount++;
    }

    public synchronized EMMessage getLastMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    /** Up to pageSize messages older than startMsgId, oldest first. */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        // Unlike the SDK, which reads its local database, this walks the in-memory list; a
        // startMsgId not in the list gives the newest pageSize messages.
        int end = 0;
        while (end < mMessages.size() && !mMessages.get(end).getMsgId().equals(startMsgId)) {
            end++;
        }
        int start = Math.max(0, end - pageSize);
        return new ArrayList<>(mMessages.subList(start, end));
    }

    synchronized EMMessage getMessage(String msgId) {
        for (EMMessage m : mMessages) {
            if (m.getMsgId().equals(msgId)) {
                return m;
            }
        }
        return null;
    }

    public synchronized void markAllMessagesAsRead() {
        mUnreadCount = 0;
    }

    public synchronized int getUnreadMsgCount() {
        return mUnreadCount;
    }
}
