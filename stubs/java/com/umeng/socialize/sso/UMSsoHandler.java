/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt): called members only.
 */
package com.umeng.socialize.sso;

public class UMSsoHandler {

    /** Registers the platform; the stand-in has no platform to register with. */
    public void addToSocialSDK() {
    }
}
