/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt): called members only.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
