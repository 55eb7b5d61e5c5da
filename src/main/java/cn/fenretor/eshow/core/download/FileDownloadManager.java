/*
 * Downloads one URL into dirPath/fileName on a new background thread for each start call, reading
 * the whole body in order, and posts listener callbacks to the main thread. stop only sets a
 * volatile flag that the read loop checks between 8 KB chunks, so the transfer ends at the next
 * chunk. A run that reaches the body posts DOWNLOADING, then progress, then FINISHED or STOPPED;
 * an I/O error, including a non-200 reply, ends in STOPPED.
 */
package cn.fenretor.eshow.core.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：在工作线程下载到指定目录，进度与状态在主线程回调
 */
public class FileDownloadManager {

    /**
     * 下载中
     */
    public static final int STATE_DOWNLOADING = 1;
    /**
     * 未完成就结束（停止或出错）
     */
    public static final int STATE_STOPPED = 4;
    /**
     * 下载完成
     */
    public static final int STATE_FINISHED = 5;

    private final String mUrl;
    private final File mFile;
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    private IDownloadProgressChangedListener mListener;
    /**
     * Volatile because stop runs on the caller's thread while download reads the flag on the
     * worker thread.
     */
    private volatile boolean mIsStop;

    /**
     * @param threadCount 下载线程数；文件由一个线程顺序下载
     */
    public FileDownloadManager(String url, String dirPath, String fileName, int threadCount) {
        mUrl = url;
        mFile = new File(dirPath, fileName);
    }

    public void setListener(IDownloadProgressChangedListener listener) {
        mListener = listener;
    }

    public void start() {
        // Reset so a stopped manager can start again; each start downloads from byte zero and
        // overwrites the file.
        mIsStop = false;
        new Thread() {
            @Override
            public void run() {
                download();
            }
        }.start();
    }

    public void stop() {
        mIsStop = true;
    }

    private void download() {
        HttpURLConnection conn = null;
        long completeSize = 0;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // getContentLength is -1 when the server sends no length; completeSize then never
            // falls below it, so no progress is posted until the end.
            long totalSize = conn.getContentLength();
            mFile.getParentFile().mkdirs();
            postState(STATE_DOWNLOADING);
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(mFile);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while (!mIsStop && (len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                    completeSize += len;
                    // The last chunk's progress is held back so the total is reported once, below.
                    // For example, a 20000-byte body posts 8192 and 16384, and 20000 comes after
                    // the checks.
                    if (completeSize < totalSize) {
                        postProgress(completeSize, totalSize);
                    }
                }
            } finally {
                os.close();
                is.close();
            }
            // A stop, an empty body or a known length the byte count misses all count as stopped;
            // with an unknown length, any non-empty body counts as finished.
            if (mIsStop || completeSize == 0 || (totalSize > 0 && completeSize != totalSize)) {
                postState(STATE_STOPPED);
                return;
            }
            // 完成时只回调一次 completeSize == totalSize
            postProgress(completeSize, completeSize);
            postState(STATE_FINISHED);
        } catch (IOException e) {
            postState(STATE_STOPPED);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void postProgress(final long completeSize, final long totalSize) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onProgressChanged(completeSize, totalSize);
                }
            }
        });
    }

    private void postState(final int state) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onStateChanged(state);
                }
            }
        });
    }

    public interface IDownloadProgressChangedListener {

        void onProgressChanged(long completeSize, long totalSize);

        void onStateChanged(int state);
    }
}
