/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt): called members only.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    public interface SnsPostListener {

        void onStart();

        /** eCode 200 is shared; -101 is not authorised. */
        void onComplete(SHARE_MEDIA media, int eCode, SocializeEntity entity);
    }
}
