/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt). It holds the content to share
 * and reports each post's start and end to the listener on the main thread. It has no platform
 * accounts (the app's keys are placeholders), so every post ends not authorised (-101).
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void setShareMedia(BaseShareContent shareMedia) {
    }

    public void postShare(Context context, final SHARE_MEDIA media, final SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(media, -101, new SocializeEntity());
            }
        });
    }
}
