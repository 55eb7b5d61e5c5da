/*
 * Static helpers that read screen metrics, pick a cache directory and resolve a Uri to a file
 * path, all through the application context from RootApplication.
 */
package cn.fenretor.eshow.core.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import cn.fenretor.eshow.core.application.RootApplication;

import java.io.File;

/**
 * 常用工具
 */
public class CommonUtils {

    /**
     * @return 屏幕宽度（px）
     */
    public static int getScreenWidth() {
        return RootApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(float dp) {
        float density = RootApplication.getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * density + 0.5F);
    }

    /**
     * @param name 子目录名
     * @return 外部存储可用时为外部缓存目录下的子目录，否则为内部缓存目录下的
     */
    public static File getDiskCacheDir(String name) {
        Context context = RootApplication.getAppContext();
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        // The external cache directory can be null even when storage is mounted, so the internal
        // cache directory is used instead. The returned subdirectory is not created here.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir, name);
    }

    /**
     * @param uri 文件 Uri 或媒体库的 content Uri
     * @return 文件路径，查不到时为 null
     */
    public static String uriToPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = RootApplication.getAppContext().getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read. getColumnIndexOrThrow throws if the result has no DATA
            // column, and the cursor is closed either way.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) : null;
        } finally {
            cursor.close();
        }
    }
}
