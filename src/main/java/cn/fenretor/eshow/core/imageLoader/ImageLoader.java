/*
 * A lazily created singleton that shows an image from a web address or a file path in an
 * ImageView. A cache hit is set at once. On a miss, a placeholder shows while one of three pool
 * threads decodes a bitmap scaled toward the view's size, caches it by path and posts it to the
 * main thread. The view's tag holds the latest requested path, so a recycled row shows only the
 * image for its newest request.
 */
package cn.fenretor.eshow.core.imageLoader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import cn.fenretor.eshow.core.utils.CommonUtils;
import cn.fenretor.eshow.core.utils.CompressBitmapUtil;
import cn.fenretor.eshow.core.utils.ImageSizeUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：网络地址或本地路径，按控件尺寸压缩，内存缓存以地址为键
 */
public class ImageLoader {

    private static ImageLoader mInstance;

    private final LruCache<String, Bitmap> mLruCache;
    private final ExecutorService mThreadPool = Executors.newFixedThreadPool(3);
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    private ImageLoader() {
        // The cache is capped at an eighth of the heap limit, counted in bytes through sizeOf; for
        // example, a 256 MB limit allows 32 MB of bitmaps.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized ImageLoader getInstance() {
        if (mInstance == null) {
            mInstance = new ImageLoader();
        }
        return mInstance;
    }

    /**
     * @param path       网络地址或本地路径
     * @param loadingRes 加载中的图片
     * @param errorRes   加载失败的图片
     */
    public void loadImage(final ImageView imageView, final String path, int loadingRes, final int errorRes) {
        // 以地址为标记，列表复用控件时只显示最后一次请求的图片
        imageView.setTag(path);
        if (TextUtils.isEmpty(path)) {
            imageView.setImageResource(errorRes);
            return;
        }
        Bitmap cached = mLruCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageResource(loadingRes);
        // The size is captured on the main thread before the task is queued, so the worker never
        // touches the view.
        final ImageSizeUtil.ImageSize targetSize = getTargetSize(imageView);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Paths starting with http are fetched over the network, and anything else is
                // decoded from local storage. A null bitmap means failure and is not cached.
                final Bitmap bitmap = path.startsWith("http")
                        ? CompressBitmapUtil.decodeSampledBitmapFromURL(targetSize, path)
                        : CompressBitmapUtil.decodeSampledBitmapFromPath(targetSize, path);
                if (bitmap != null) {
                    mLruCache.put(path, bitmap);
                }
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the result if the view was rebound to another path during
                        // decoding, so a late result never replaces the newer image.
                        if (!path.equals(imageView.getTag())) {
                            return;
                        }
                        if (bitmap == null) {
                            imageView.setImageResource(errorRes);
                        } else {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    public void deleteLruCache(String url) {
        if (url != null) {
            mLruCache.remove(url);
        }
    }

    private ImageSizeUtil.ImageSize getTargetSize(ImageView imageView) {
        ImageSizeUtil.ImageSize size = new ImageSizeUtil.ImageSize();
        int screenWidth = CommonUtils.getScreenWidth();
        // A view not yet laid out reports 0, so the screen width is used for both dimensions.
        size.width = imageView.getWidth() > 0 ? imageView.getWidth() : screenWidth;
        size.height = imageView.getHeight() > 0 ? imageView.getHeight() : screenWidth;
        return size;
    }
}
