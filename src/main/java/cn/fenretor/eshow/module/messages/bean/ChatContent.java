/*
 * JSON-shaped body of a chat message: an int type plus a nested content object. The nested
 * object's string fields (text, date, size, file type, url) cover both plain text and file cards.
 * The class only stores values; picking which fields matter by type is left to the code that reads
 * it. Chat.MsgLayoutEntity extends the nested entity, so any field added here also appears on the
 * cards of chat rows.
 */
package cn.fenretor.eshow.module.messages.bean;

/**
 * The body of every text chat message, as JSON: type 0 is a text, any other type a file card.
 */
public class ChatContent {

    /**
     * The message's int type, which has no link to the string type field inside content.
     */
    private int type;
    private ContentEntity content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ContentEntity getContent() {
        return content;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    /**
     * All fields are strings, including size and date; no parsing or unit conversion happens here.
     */
    public static class ContentEntity {

        private String text;
        private String date;
        /**
         * 文件大小（字节）
         */
        private String size;
        /**
         * pdf 或 video
         */
        private String type;
        private String url;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
