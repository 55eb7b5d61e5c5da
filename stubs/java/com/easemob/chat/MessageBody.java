/*
 * Stand-in for the Easemob chat SDK: the body of a message.
 */
package com.easemob.chat;

public abstract class MessageBody {

    /** What the relay carries: the text, or the image's remote URL. */
    abstract String wireContent();
}
