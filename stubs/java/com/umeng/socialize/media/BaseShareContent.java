/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt): content to share, accepted as
 * it comes; the stand-in shares it nowhere.
 */
package com.umeng.socialize.media;

public class BaseShareContent {

    public void setShareContent(String shareContent) {
    }

    public void setTitle(String title) {
    }

    public void setTargetUrl(String targetUrl) {
    }

    public void setShareImage(UMImage shareImage) {
    }
}
