/*
 * Stand-in for the Easemob chat SDK: a chat message between the current user and another one.
 */
package com.easemob.chat;

import java.util.UUID;

public class EMMessage {

    public enum Type {
        TXT, IMAGE
    }

    private final Type mType;
    private final String mMsgId;
    private final long mMsgTime;
    private final String mFrom;
    private String mTo;
    private final boolean mReceived;
    private MessageBody mBody;

    EMMessage(Type type, String msgId, long msgTime, String from, String to, boolean received) {
        mType = type;
        mMsgId = msgId;
        mMsgTime = msgTime;
        mFrom = from;
        mTo = to;
        mReceived = received;
    }

    /** A new outgoing message from the current user. */
    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, UUID.randomUUID().toString(), System.currentTimeMillis(),
                EMChatManager.getInstance().getCurrentUser(), null, false);
    }

    public void addBody(MessageBody body) {
        mBody = body;
    }

    public MessageBody getBody() {
        return mBody;
    }

    /** Sets the recipient. */
    public void setReceipt(String username) {
        mTo = username;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    /** The other party: the sender of a received message, the recipient of a sent one. */
    public String getUserName() {
        return mReceived ? mFrom : mTo;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public Type getType() {
        return mType;
    }
}
