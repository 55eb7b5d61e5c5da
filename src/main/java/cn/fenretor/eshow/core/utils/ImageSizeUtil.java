/*
 * Holds a width and height pair and picks a power-of-two decoding sample size from it.
 */
package cn.fenretor.eshow.core.utils;

/**
 * 图片尺寸与采样率
 */
public class ImageSizeUtil {

    public static class ImageSize {
        public int width;
        public int height;
    }

    /**
     * @param actual 图片的真实尺寸
     * @param target 控件的尺寸
     * @return 使图片不小于控件的最大 2 的幂采样率
     */
    public static int calculateInSampleSize(ImageSize actual, ImageSize target) {
        int inSampleSize = 1;
        if (target.width <= 0 || target.height <= 0) {
            return inSampleSize;
        }
        // For example, a 1000x800 image for a 200x200 view halves to 500x400, then to 250x200; 125
        // is too small, so the result is 4.
        while (actual.width / (inSampleSize * 2) >= target.width
                && actual.height / (inSampleSize * 2) >= target.height) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
