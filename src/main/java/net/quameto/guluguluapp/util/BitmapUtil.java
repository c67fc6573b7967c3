/*
 * Decodes, resizes, crops, rounds and compresses Android bitmaps for display and upload, and
 * builds cached placeholder images. File decoding reads each image twice: a bounds-only pass to
 * pick a sample size, then an RGB_565 decode, then an optional shrink and a rotation step.
 * Resource and placeholder bitmaps are kept in the application-wide bitmap cache, keyed by string,
 * and are rebuilt whenever the cached copy is missing or recycled. Several methods recycle their
 * input bitmap once they produce a new one, so callers must use only the returned bitmap
 * afterwards.
 */
package net.quameto.guluguluapp.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES10;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;

public class BitmapUtil {
    /**
     * Square size limit used by loadSampledBitmap when it is not forced to keep the sampled size;
     * it is set once by the static initializer.
     */
    private static ImageSize maxImageSize;
    private static String defaultImageName = "defaultImage";

    static {
        // 获取gpu允许的最大的图片的宽和高
        int[] maxSize = new int[1];
        // Queries the GPU texture limit; if the query leaves the array at 0, the 2048 floor below
        // still gives a usable limit.
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);

        // 取gpu返回值和2048中的较大值
        int max = Math.max(maxSize[0], 2048);
        maxImageSize = new ImageSize(max, max);
    }

    /**
     * Caps the requested dimension by the source image's decoded bounds. When both sides exceed
     * 3000 px, the cap is dpToPx(30). When both sides exceed 2000 px and the image is not exactly
     * the screen's short-by-long size, the cap is dpToPx(80). Any other image returns the argument
     * unchanged, and so does an image whose bounds could not be read.
     */
    public static int limitSampleSize(int decodeDimensionDP, String imagePath) {
        BitmapFactory.Options options = decodeBounds(imagePath);
        if (options.outHeight > 3000 && options.outWidth > 3000) {
            if (decodeDimensionDP > ScreenUtils.dpToPx(30)) {
                decodeDimensionDP = ScreenUtils.dpToPx(30);
            }
        } else if (((options.outWidth != ScreenUtils.getShortSide()) || (options.outHeight != ScreenUtils.getLongSide()))
                && options.outHeight > 2000 && options.outWidth > 2000) {
            if (decodeDimensionDP > ScreenUtils.dpToPx(80)) {
                decodeDimensionDP = ScreenUtils.dpToPx(80);
            }
        }
        return decodeDimensionDP;
    }

    /**
     * The result is a square of the screen's short side, cached under defaultImageName, so later
     * calls reuse that bitmap until it is recycled.
     */
    public static Bitmap defaultBitmap() {
        return loadColorPlaceholder(defaultImageName, ScreenUtils.getShortSide(), ScreenUtils.getShortSide(),
                ColorUtils.getColor(R.color.default_image_bg_color));
    }

    /**
     * The cache key is the resource id as a decimal string. A decode failure is swallowed, so the
     * caller can get null.
     */
    public static Bitmap loadBitmap(int bitmapId) {
        String mapId = String.valueOf(bitmapId);
        Bitmap bp = YoYoApplication.getInstance().getCachedBitmap(mapId);
        if ((bp == null) || bp.isRecycled()) {
            try {
                bp = BitmapFactory.decodeResource(YoYoApplication.getInstance().getResources(), bitmapId);
                YoYoApplication.getInstance().putCachedBitmap(mapId, bp);
            } catch (Throwable ignore) {
            }
        }
        return bp;
    }

    /**
     * The cache key is mapId, not the resource id, so one icon can be cached on several
     * backgrounds. The icon is centred, e.g. w=1080 with a 200 px icon gives left=440; an icon
     * larger than the canvas gets a negative offset and is cropped. The result is cached only if
     * the icon was drawn, so a failed draw returns an uncached plain-colour bitmap, or null.
     */
    public static Bitmap loadColorBitmap(int bitmapId, String mapId, int w, int h, int color) {
        Bitmap bitmap;
        bitmap = YoYoApplication.getInstance().getCachedBitmap(mapId);
        if ((bitmap == null) || bitmap.isRecycled()) {
            Canvas canvas = null;
            try {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
                canvas.drawColor(color);
            } catch (Throwable ignore) {
            }
            try {
                Bitmap bp = loadBitmap(bitmapId);
                int left = (w - bp.getWidth()) / 2;
                int top = (h - bp.getHeight()) / 2;
                canvas.drawBitmap(bp, left, top, null);
                YoYoApplication.getInstance().putCachedBitmap(mapId, bitmap);
            } catch (Throwable ignore) {
            }
        }

        return bitmap;
    }

    /**
     * Shrinks bp to fit the limits using a single uniform factor, and recycles bp when a new
     * bitmap is created. Example with maxSW=1000: a 3000x1000 image gets sc=0.333, but since it is
     * more than twice as wide as tall and taller than 150, sc is raised to 0.7, giving 2100x700.
     */
    public static Bitmap scaleBitmap(Bitmap bp, float maxSW, float maxSH) {
        if (DebugLogcat.DEBUG) {
            DebugLogcat.logDebug("SendImages", "缩放图片");
        }
        float bw = (float) bp.getWidth();
        float bh = (float) bp.getHeight();

        // 用于保存实际缩放比例
        float sc;

        // 如果宽度不小于高度且大于指定值，按照宽的比例缩放
        if (bw >= bh && bw > maxSW) {
            sc = maxSW / bw;

            // Landscape only: a wide image that would shrink below 70% is held at 70% to keep its
            // short side legible.
            if (bw > bh * 2 && sc < 0.7) {
                if (bh > 150) {
                    // 超宽图但不是超长图的时候 将scale扩大防止压缩过度
                    sc = 0.7f;
                }
            }

            // 如果宽高度不一，高大于指定大小的话按照高的比例缩放
        } else if (bw < bh && bh > maxSH) {
            sc = maxSH / bh;

            // 否则不用缩放
        } else {
            sc = 1;
        }

        // 安全检查防止异常
        if (sc <= 0) {
            sc = 1;
        }

        // 大图小宽
        if ((sc == 1) && (bh > 1000) && (bw > 150)) {
            sc = 0.8f;
        }

        if (sc != 1) {
            // 缩放
            Matrix m = new Matrix();
            m.postScale(sc, sc);

            Bitmap scaleBp = Bitmap.createBitmap(bp, 0, 0, (int)bw, (int)bh, m, true);

            // createBitmap can return the same object when no transform applies; the source is
            // recycled only when a distinct copy exists.
            if ((scaleBp != bp) && !bp.isRecycled()) {
                // 释放原始的bitmap
                bp.recycle();
            }
            bp = scaleBp;
        }

        return bp;
    }

    /**
     * 把图片变成圆角
     * 
     * @param bitmap 需要修改的图片
     * @param radius 圆角的弧度
     * @return 圆角图片
     */
    public static Bitmap roundCorners(Bitmap bitmap, int radius) {
        // Draws an opaque rounded-rect mask into a transparent ARGB canvas, then draws the source
        // with SRC_IN so pixels remain only where the mask has alpha; the mask colour itself never
        // shows.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = radius;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Scales uniformly by the larger of the two ratios so the result covers the target box,
     * possibly overflowing one side. Example: 200x100 into 100x100 gives fw=0.5 and fh=1, so the
     * scale is 1 and the result is 200x100. Returns null for a null or zero-sized source; the
     * source is not recycled.
     */
    public static Bitmap scaleToFill(Bitmap source, int swidth, int sheight) {
        Bitmap target = null;

        if (source != null) {
            int width = source.getWidth();
            int height = source.getHeight();

            if ((width != 0) && (height != 0)) {
                Matrix m = new Matrix();
                float fw = (float)swidth / width;
                float fh = (float)sheight / height;
                float scale = Math.max(fw, fh);
                m.postScale(scale, scale);
                target = Bitmap.createBitmap(source, 0, 0, width, height, m, true);
            }
        }
        return target;
    }

    /**
     * Each overload fills in one default: screen short/long side, quality 100, no listener, sample
     * size 0, no compression name, and finally forceSimpleSize=true.
     */
    public static Bitmap loadBitmap(String imagePath) {
        return loadBitmap(imagePath, ScreenUtils.getShortSide(), ScreenUtils.getLongSide());
    }

    public static Bitmap loadBitmap(String imagePath, int maxWidth, int maxHeight) {
        return loadBitmap(imagePath, maxWidth, maxHeight, 100);
    }

    public static Bitmap loadBitmap(String imagePath, int maxWidth, int maxHeight, int quality) {
        return loadBitmap(imagePath, maxWidth, maxHeight, quality, null);
    }

    public static Bitmap loadBitmap(String imagePath, int maxWidth, int maxHeight, int quality,
            ImageLoadingListener listener) {
        return loadBitmap(imagePath, maxWidth, maxHeight, quality, listener, 0);
    }

    public static Bitmap loadBitmap(String imagePath, int maxWidth, int maxHeight, int quality,
            ImageLoadingListener listener, int inSampleSize) {
        return loadBitmap(imagePath, maxWidth, maxHeight, quality, listener, inSampleSize, null);
    }

    public static Bitmap loadBitmap(String imagePath, int maxWidth, int maxHeight, int quality,
            ImageLoadingListener listener, int inSampleSize, String fileNameForCompression) {
        return loadSampledBitmap(imagePath, maxWidth, maxHeight, quality, listener, inSampleSize,fileNameForCompression, true);
    }

    /**
     * Decodes the file in two passes; returns null on any failure, and notifies the listener only
     * for a missing file or out-of-memory.
     */
    public static Bitmap loadSampledBitmap(String imagePath, int maxWidth, int maxHeight, int quality,
            ImageLoadingListener listener, int inSampleSize, String fileNameForCompression, boolean forceSimpleSize) {
        Bitmap bp = null;
        BufferedInputStream bis = null;
        OutputStream out = null;
        File tempFile = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(imagePath));
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // This bounds-only pass consumes the stream, which is why it is closed and reopened
            // before the real decode.
            BitmapFactory.decodeStream(bis, null, opts);
            // 重新设置回false
            opts.inJustDecodeBounds = false;

            // 根据图片实际宽高比例重新计算SampleSize
            if ((maxHeight != 0) && (maxWidth != 0)) {
                if (opts.outWidth == 0) {
                    // 宽度返回0时按原图加载
                    opts.inSampleSize = 1;
                } else {
                    int scaleW = 1;
                    if (opts.outHeight >= opts.outWidth) {
                        // Portrait case: tmpH is the height after fitting the width to maxWidth,
                        // so outHeight/tmpH is about the width ratio. Adding outWidth/maxWidth and
                        // halving averages the two. Example: 3000x4000 with max 1080x1920 gives
                        // tmpH=1440, then (2+2)/2 = sample size 2.
                        int tmpH = (int)((double)(opts.outHeight * maxWidth) / opts.outWidth);
                        if (tmpH != 0) {
                            scaleW = opts.outHeight / tmpH + opts.outWidth / maxWidth;
                            scaleW /= 2;
                            // Integer division can give 0 for images smaller than the bounds; 0 is
                            // raised to 1, meaning full resolution.
                            if (scaleW == 0) {
                                scaleW = 1;
                            }
                        }
                    } else {
                        // Landscape mirror of the portrait case, fitting the height to maxHeight
                        // instead.
                        int tmpW = (int)((double)(opts.outWidth * maxHeight) / opts.outHeight);
                        if (tmpW != 0) {
                            scaleW = opts.outWidth / tmpW + opts.outHeight / maxHeight;
                            scaleW /= 2;
                            if (scaleW == 0) {
                                scaleW = 1;
                            }
                        }
                    }

                    opts.inSampleSize = scaleW;
                }
            } else {
                opts.inSampleSize = 1;
            }

            if (bis != null) {
                bis.close();
            }
            opts.inTempStorage = new byte[16 * 1024];
            // RGB_565 uses half the memory of ARGB_8888 but discards alpha.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inPurgeable = true;
            bis = new BufferedInputStream(new FileInputStream(imagePath));

            bp = BitmapFactory.decodeStream(bis, null, opts);
            if (bp != null) {
                Bitmap sc = bp;
                // 如果不强制按SampleSize加载，超过maxImageSize时缩放
                if (!forceSimpleSize) {
                    float bw = (float)bp.getWidth();
                    float bh = (float)bp.getHeight();
                    // Only used with forceSimpleSize=false. The shrink applies only when a side
                    // exceeds maxImageSize and the dominant side also exceeds the matching screen
                    // side. Example: with a 4096 limit, 5000x3000 gets sc_=4096/5000≈0.82.
                    if ((bw > maxImageSize.getWidth()) || (bh > maxImageSize.getHeight())) {
                        float sc_ = 1;
                        // 如果宽度不小于高度且大于屏幕短边，按照宽的比例缩放
                        if (bw >= bh && bw > ScreenUtils.getShortSide()) {
                            sc_ = (float)maxImageSize.getWidth() / bw;

                            // 如果宽高度不一，高大于指定大小的话按照高的比例缩放
                        } else if (bw < bh && bh > ScreenUtils.getLongSide()) {
                            sc_ = (float)maxImageSize.getHeight() / bh;
                        }
                        if (sc_ <= 0) {
                            sc_ = 1;
                        }
                        // 如果上面算完比例宽高任一比例不足100%，直接按照比例缩放
                        if (sc_ < 1) {
                            Matrix m = new Matrix();
                            m.postScale(sc_, sc_);
                            sc = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(), m, true);
                            // 释放
                            if ((sc != bp) && (sc != null)) {
                                bp.recycle();
                            } else {
                                // 否则视为同一个对象
                                sc = bp;
                            }
                        }
                    }
                }

                // 要求进行压缩
                if (quality < 100) {
                    String tempName = StorageUtils.getTempCompressDir() + File.separator + "."
                            + System.currentTimeMillis();
                    tempFile = new File(tempName);
                    out = new BufferedOutputStream(new FileOutputStream(tempFile), 32 * 1024);
                    // 如果有后缀名，按照后缀名决定格式，否则按照图片名决定后缀
                    Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                    if(fileNameForCompression == null) {
                        fileNameForCompression = tempName.substring(tempName.lastIndexOf(".") + 1 , tempName.length());
                    }
                    if(!TextUtils.isEmpty(fileNameForCompression)) {
                        if(fileNameForCompression.toUpperCase().contains("PNG")) {
                            compressFormat = Bitmap.CompressFormat.PNG;
                        } else {
                            compressFormat = Bitmap.CompressFormat.JPEG;
                        }
                    }
                    sc.compress(compressFormat, quality, out);

                }
                bp = sc;
            }
            // Runs for both the scaled and the unscaled result, using the original path.
            bp = MultimediaUtil.rotateBitmap(bp, imagePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onLoadingFailed(imagePath, null, null);
            }
            bp = null;
        } catch (IOException e) {
            e.printStackTrace();
            bp = null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            bp = null;
        } catch (ArithmeticException e) {
            e.printStackTrace();
            bp = null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Requests a garbage collection after the decode ran out of memory, before reporting
            // failure.
            Runtime.getRuntime().gc();
            if (listener != null) {
                listener.onLoadingFailed(imagePath, null, null);
            }
            bp = null;
        } catch (Throwable e) {
            e.printStackTrace();
            bp = null;
        }finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            if(tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
        }

        return bp;
    }

    public static Bitmap loadBitmap(String imagePath, int inSampleSize, String fileNameForCompression) {
        return loadBitmap(imagePath, ScreenUtils.getShortSide(), ScreenUtils.getLongSide(), 100, null, inSampleSize, fileNameForCompression);
    }

    /**
     * 直接加载资源图片
     */
    public static void loadResourceBitmap(ImageView iv, int mipmapId) {
        // A null view or a resource id of 0 leaves the view unchanged.
        if ((iv != null) && (mipmapId != 0)) {
            Bitmap bitmap = loadBitmap(mipmapId);

            iv.setImageBitmap(bitmap);
        }
    }
    
    /**
     * @description 压缩保存bitmap，返回保存路径以及新的宽高
     */
    public static Object[] compressAndSaveBitmap(Bitmap bitmap,String path,String ext) {
        // Result slots: [0] saved path or null, [1] width, [2] height. The width and height stay 0
        // unless saving succeeds.
        Object[] results = new Object[3];
        results[1] = 0;
        results[2] = 0;
        Bitmap scaleBitmap = null;
        int longWidth = 0;
        int longHeight = 0;
        // Target width is the screen short side capped at 540, with the height kept in the
        // source's aspect ratio. Example: 1080x1920 gives 540x960, and scaleBitmap then applies
        // 0.5.
        int deviceWidth = ScreenUtils.getShortSide()> 540 ? 540 : ScreenUtils.getShortSide();
        try {
            // 按比例饱和压缩防止宽度超过540px
            longWidth = deviceWidth;
            longHeight = (int) ((double) (bitmap.getHeight() * longWidth) / bitmap.getWidth());
            // scaleBitmap recycles the input when it makes a copy, so the caller's bitmap may be
            // recycled after this call.
            scaleBitmap = scaleBitmap(bitmap, longWidth, longHeight);
            if(scaleBitmap == null) {
                results[0] = null;
            }else {
                BitmapUtil.compressToFile(scaleBitmap, path, ext);
                results[1] = scaleBitmap.getWidth();
                results[2] = scaleBitmap.getHeight();
                results[0] = path;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            // Any failure removes a partially written file at path.
            StorageUtils.deleteFile(path);
        } finally {
            // Recycles only a copy made here, never the caller's bitmap itself.
            if((scaleBitmap != null) && (scaleBitmap != bitmap) && !scaleBitmap.isRecycled()) {
                scaleBitmap.recycle();
            } 
        }
        return results;
    }

    /**
     * 供发状态和长图使用
     * 
     * @param originalPath 原始file路径
     * @param compressPath 压缩后目标文件路径
     * @param ext 后缀名
     * @return 1 压缩后路径 2 压缩后宽度 3 压缩后高度
     */
    public static Object[] scaleAndSaveFile(String originalPath, String compressPath, String ext) {
        // Returns zeros and a null path when originalPath is not an existing regular file.
        Object[] results = new Object[3];
        results[1] = 0;
        results[2] = 0;
        File f = new File(originalPath);
        if (f.exists() && f.isFile()) {
            Bitmap temp = null;
            try {
                // Loads at screen-size bounds and quality 100, so loadSampledBitmap writes no temp
                // file here.
                temp = BitmapUtil.loadBitmap(originalPath, 1,ext);
                results = BitmapUtil.compressAndSaveBitmap(temp, compressPath, ext);
            } catch (Throwable ex) {
                ex.printStackTrace();
            } finally {
                // The isRecycled check matters because compressAndSaveBitmap may already have
                // recycled this bitmap.
                if((temp != null) && !temp.isRecycled()) {
                    temp.recycle();
                }
            }
        }
        return results;
    }
    
    /**
     * 根据图片大小选择压缩比压缩并保存到磁盘上
     * 
     * @param src
     * @param desPath 目标地址
     */
    public static void compressToFile(Bitmap src, String desPath, String extension) {
        if (DebugLogcat.DEBUG) {
            DebugLogcat.logDebug("SendImages", "压缩图片");
        }
        int quality = 100;
        CompressFormat compressFormat = getCompressFormat(extension);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        src.compress(compressFormat, 100, stream);
        // The first encode at quality 100 only measures the size, in whole KB. Example: a 600 KB
        // encoding maps to quality 50, while anything under 100 KB keeps quality 100.
        int size = stream.toByteArray().length / 1024;// KB
        if (size > 1024) {
            quality = 40;
        } else if (size > 512) {
            quality = 50;
        } else if (size > 450) {
            quality = 55;
        } else if (size > 400) {
            quality = 60;
        } else if (size > 350) {
            quality = 65;
        } else if (size > 300) {
            quality = 70;
        } else if (size > 256) {
            quality = 75;
        } else if (size >= 200) {
            quality = 80;
        } else if (size >= 100) {
            quality = 90;
        }
        // The stream is cleared so the second encode at the chosen quality does not append to the
        // measurement bytes.
        stream.reset();
        src.compress(compressFormat, quality, stream);
        // The re-encoded bytes are decoded into a new bitmap, which is what gets handed to
        // StorageUtils for saving.
        Bitmap decodeStream = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.toByteArray().length);
        try {
            stream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        StorageUtils.saveBitmapWithFormat(decodeStream, desPath, quality, extension);
        // The decoded bitmap is always a new object, so this recycles the intermediate copy and
        // leaves src to the caller.
        if(decodeStream != src) {
            decodeStream.recycle();
        }
        
    }
    
    /**
     * 加载默认placeholder图片
     */
    public static Bitmap loadPlaceholder() {
        return loadBitmap(R.drawable.mayitou);
    }

    /**
     * 加载Poster默认图片
     */
    public static Bitmap loadPosterPlaceholder() {
        return loadBitmap(R.drawable.poster_default_image);
    }


    /**
     * 获取图片的options宽高
     */
    public static BitmapFactory.Options decodeBounds(String imagePath) {
        // A null path or an unreadable file returns the options without decoded bounds.
        // inJustDecodeBounds is reset so callers can reuse the options for a full decode.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (imagePath != null) {

            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(imagePath));

                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(bis, null, opts);
                // 重新设置回false
                opts.inJustDecodeBounds = false;

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return opts;
    }

    /**
     * Full-resolution decode with default options; returns null if the file cannot be opened.
     */
    public static Bitmap decodeFile(String filepath) {
        FileInputStream fis = null;
        Bitmap result = null;
        try {
            fis = new FileInputStream(filepath);
            result = BitmapFactory.decodeStream(fis, null, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 加载mayitou图片到背景图上
     */
    public static Bitmap loadColorPlaceholder(String mapId, int w, int h, int color) {
        return loadColorBitmap(R.drawable.mayitou, mapId, w, h, color);
    }

    /**
     * Matches "png" anywhere in the name, ignoring case, so both "a.PNG" and a path containing a
     * "png" folder select PNG. A null or empty name gives JPEG.
     */
    public static CompressFormat getCompressFormat(String fileName) {
        CompressFormat compressFormat = CompressFormat.JPEG;
        //如果图片名字含png,则按png保存
        if(!TextUtils.isEmpty(fileName)) {
            if(fileName.toLowerCase().contains("png")) {
                compressFormat = CompressFormat.PNG;
            } else {
                compressFormat = CompressFormat.JPEG;
            }
        }
        
        return compressFormat;
    }
}
