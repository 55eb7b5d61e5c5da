/*
 * Stand-in for the Easemob chat SDK: a text body.
 */
package com.easemob.chat;

public class TextMessageBody extends MessageBody {

    private final String mMessage;

    public TextMessageBody(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    String wireContent() {
        return mMessage;
    }
}
