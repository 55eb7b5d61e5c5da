/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt): called members only.
 */
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
