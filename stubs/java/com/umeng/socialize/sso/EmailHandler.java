/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt): called members only.
 */
package com.umeng.socialize.sso;

public class EmailHandler extends UMSsoHandler {
}
