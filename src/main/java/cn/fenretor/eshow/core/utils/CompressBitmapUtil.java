/*
 * Decodes bitmaps from a file path, a URL or a resource id, each in two passes. A bounds-only
 * decode reads the source's width and height, ImageSizeUtil.calculateInSampleSize turns those and
 * the target size into a sample size, and a second decode builds the reduced bitmap. The URL path
 * has to read its stream twice, so it buffers and marks the stream and falls back to a second
 * request when rewinding fails.
 */
package cn.fenretor.eshow.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.fenretor.eshow.core.application.RootApplication;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CompressBitmapUtil {
    /**
     * 加载文件里的bitmap
     *
     * @param targetSize 被加载到的目标控件的尺寸
     * @param path       图片路径
     * @return 对应控件尺寸合适的bitmap
     */
    public static Bitmap decodeSampledBitmapFromPath(ImageSizeUtil.ImageSize targetSize, String path) {
        //设置解析图标参数
        BitmapFactory.Options option = new BitmapFactory.Options();

        //设置解析图片参数
        option.inJustDecodeBounds = true;
        //在此解析参数没有手动的分配内存，所以节省了该部分开销
        BitmapFactory.decodeFile(path, option);


        //采样率
        ImageSizeUtil.ImageSize imageSize = new ImageSizeUtil.ImageSize();
        // With inJustDecodeBounds set, decodeFile returns no bitmap but fills outWidth and
        // outHeight, which feed the sample-size calculation; for example, a sample size of 4 on a
        // 4000 by 3000 image decodes to about 1000 by 750.
        imageSize.width = option.outWidth;
        imageSize.height = option.outHeight;

        //计算真实采样率
        option.inSampleSize = ImageSizeUtil.calculateInSampleSize(imageSize, targetSize);
        //采样率解析完毕,将inJustDecodeBounds设置为false,说明接下来需要真实解析图片了
        option.inJustDecodeBounds = false;
        //调用第二个重载方法返回真实的图片位图
        return BitmapFactory.decodeFile(path, option);
    }

    /**
     * 加载网络图片
     *
     * @param target  控件的尺寸大小
     * @param urlPath 地址
     * @return bitmap
     */
    public static Bitmap decodeSampledBitmapFromURL(ImageSizeUtil.ImageSize target, String urlPath) {
        Bitmap bitmap = null;
        // An empty or null path returns null without opening a connection.
        if (TextUtils.isEmpty(urlPath))
            return bitmap;

        URL url;
        HttpURLConnection conn = null;
        HttpURLConnection conn2 = null;

        InputStream is = null;
        try {
            url = new URL(urlPath);
            conn = (HttpURLConnection) url.openConnection();
            // Any status other than 200 skips decoding and returns null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                //这里得到的inputStream是一次性的,不能重复使用
                is = new BufferedInputStream(conn.getInputStream());
                //mark(int)参数代表读取的字节个数，经过mark(int)设置，会在读取指定字节数之内不取消该标记，所以使用图片的字节个数作为参数，即可保证在reset中可以获得全部的字节
                is.mark(conn.getContentLength());

                //设置只解析图片的边界
                final BitmapFactory.Options option = new BitmapFactory.Options();
                //设置inJustDecodeBounds为true,让bitmapfactory返回图片尺寸以及mimetype,而且不会为其分配内存,从而降低内存消耗
                option.inJustDecodeBounds = true;
                // This pass consumes bytes from the stream, which is why it was marked first; the
                // mark limit is the reported content length so that reset can rewind over
                // everything read.
                BitmapFactory.decodeStream(is, null, option);

                ImageSizeUtil.ImageSize imageSize = new ImageSizeUtil.ImageSize();
                imageSize.width = option.outWidth;
                imageSize.height = option.outHeight;
                //根据图片的尺寸和设置给定的控件的尺寸,计算合适的inSampleSize
                option.inSampleSize = ImageSizeUtil.calculateInSampleSize(imageSize, target);


                //设置为false,接下来真正解析图片
                option.inJustDecodeBounds = false;

                // reset throws when more bytes were read than the mark limit allowed; in that case
                // a fresh connection is opened and the image is read again from its start.
                try {
                    //重置输入流,表示重新读取
                    is.reset();
                } catch (IOException e) {
                    //无法重置时重新请求一次
                    conn2 = (HttpURLConnection) new URL(urlPath).openConnection();
                    if (conn2.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        is = conn2.getInputStream();
                    }
                }
                //现在获得了图片的尺寸和压缩尺寸,就可以开始加载图片了
                bitmap = BitmapFactory.decodeStream(is, null, option);
            }


        } catch (IOException e) {
            //加载失败时返回已有结果
        } finally {
            // Both connections are disconnected and the current stream is closed whichever branch
            // ran, including after an exception.
            if (conn != null)
                conn.disconnect();

            if (conn2 != null)
                conn2.disconnect();

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    //nothing to remind
                }
            }
        }
        // Returns null on empty input, on a non-200 status, on any IOException before decoding, or
        // when decodeStream cannot decode the data.
        return bitmap;
    }

    /**
     * 加载资源图片
     *
     * @param target 图片加载到控件的尺寸大小
     * @param resId  图片的id
     * @return 每一次调用都需要重新获得bitmap
     */
    public static Bitmap decodeSampledBitmapFromResId(ImageSizeUtil.ImageSize target, int resId) {
        //设置解析图标参数
        BitmapFactory.Options option = new BitmapFactory.Options();

        //设置解析图片参数
        option.inJustDecodeBounds = true;
        //在此解析参数没有手动的分配内存，所以节省了该部分开销
        Context context = RootApplication.getContext();
        // Resources come from the application-wide context returned by RootApplication.getContext,
        // so no caller context is needed.
        BitmapFactory.decodeResource(context.getResources(), resId, option);


        //采样率
        ImageSizeUtil.ImageSize imageSize = new ImageSizeUtil.ImageSize();
        imageSize.width = option.outWidth;
        imageSize.height = option.outHeight;

        //计算真实采样率
        option.inSampleSize = ImageSizeUtil.calculateInSampleSize(imageSize, target);
        //采样率解析完毕,将inJustDecodeBounds设置为false,说明接下来需要真实解析图片了
        option.inJustDecodeBounds = false;
        // Each call decodes a new bitmap; nothing is cached here.
        return BitmapFactory.decodeResource(context.getResources(), resId, option);
    }


}
