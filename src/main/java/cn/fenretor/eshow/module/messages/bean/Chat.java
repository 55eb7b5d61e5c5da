/*
 * Holder for one row of a chat screen, filled through setters by the code that builds the rows. A
 * row's kind is carried by separate flags for time, text, image and layout card, alongside side
 * and sending/error flags. Nothing in the class keeps the kind flags exclusive, so the code that
 * sets them decides which one applies. No value is derived here; each getter returns what was last
 * set, or false, 0 or null.
 */
package cn.fenretor.eshow.module.messages.bean;

/**
 * A row of the chat screen: a time, or a text, image or file card message of either side.
 */
public class Chat {

    private boolean isRight;
    private boolean isImage;
    private boolean isText;
    private boolean isLayout;
    private boolean isTime;
    private boolean isSending;
    private boolean isErr;
    private String userId;
    private String userImgUrl;
    private String msgText;
    private String msgImageUrl;
    private String time;
    /**
     * Numeric time of the message, kept apart from the string in time; setting one does not update
     * the other.
     */
    private long msgTime;
    /**
     * Card fields for layout rows; null unless setMsgLayout was called.
     */
    private MsgLayoutEntity msgLayout;

    public boolean isRight() {
        return isRight;
    }

    public void setIsRight(boolean isRight) {
        this.isRight = isRight;
    }

    public boolean isImage() {
        return isImage;
    }

    public void setIsImage(boolean isImage) {
        this.isImage = isImage;
    }

    public boolean isText() {
        return isText;
    }

    public void setIsText(boolean isText) {
        this.isText = isText;
    }

    public void setIsLayout(boolean isLayout) {
        this.isLayout = isLayout;
    }

    public boolean isTime() {
        return isTime;
    }

    public void setIsTime(boolean isTime) {
        this.isTime = isTime;
    }

    public boolean isSending() {
        return isSending;
    }

    public void setIsSending(boolean isSending) {
        this.isSending = isSending;
    }

    public boolean isErr() {
        return isErr;
    }

    public void setIsErr(boolean isErr) {
        this.isErr = isErr;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserImgUrl() {
        return userImgUrl;
    }

    public void setUserImgUrl(String userImgUrl) {
        this.userImgUrl = userImgUrl;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public String getMsgImageUrl() {
        return msgImageUrl;
    }

    public void setMsgImageUrl(String msgImageUrl) {
        this.msgImageUrl = msgImageUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public MsgLayoutEntity getMsgLayout() {
        return msgLayout;
    }

    public void setMsgLayout(MsgLayoutEntity msgLayout) {
        this.msgLayout = msgLayout;
    }

    /**
     * A file card: the fields of ChatContent's content, and the time it was sent.
     */
    public static class MsgLayoutEntity extends ChatContent.ContentEntity {

        /**
         * A time string of its own, separate from the inherited date field and from the enclosing
         * Chat's time.
         */
        private String time;

        public void setTime(String time) {
            this.time = time;
        }
    }
}
