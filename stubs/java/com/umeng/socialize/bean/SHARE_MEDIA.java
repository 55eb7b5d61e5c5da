/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt): called members only.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA, EMAIL
}
