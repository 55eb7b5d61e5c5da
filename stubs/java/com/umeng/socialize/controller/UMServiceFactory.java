/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt): called members only.
 */
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
