/*
 * Stand-in for the Easemob chat SDK: an image body; local file for the sender, remote URL once
 * uploaded (and for the receiver).
 */
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {

    private String mLocalUrl;
    String remoteUrl;

    public ImageMessageBody(File file) {
        mLocalUrl = file.getAbsolutePath();
    }

    ImageMessageBody(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getLocalUrl() {
        return mLocalUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    @Override
    String wireContent() {
        return remoteUrl;
    }
}
