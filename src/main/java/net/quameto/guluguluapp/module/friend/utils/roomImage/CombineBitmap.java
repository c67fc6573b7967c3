/*
 * Builds a square group-chat avatar by tiling up to nine member portraits into one bitmap, then
 * hands it, with the members' portrait URLs, to an OnLoadImageCallback. The constructor hashes the
 * first nine portrait URLs into a cache file name. If that file exists, it is loaded whole and
 * returned directly. Otherwise each portrait comes from the memory cache or the image loader, and
 * every arrival, real or placeholder, goes through zoomBitmap. zoomBitmap fills the slot matching
 * the portrait's position in urlIndexs and runs this AsyncTask once the expected count is reached.
 * The background step rounds the tiles, lays them out and caches the result when no placeholder
 * was used.
 */
package net.quameto.guluguluapp.module.friend.utils.roomImage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ColorUtils;
import net.quameto.guluguluapp.util.Md5Hex;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

public class CombineBitmap<T extends UserItem> extends AsyncTask<Integer, Void, RoomAvatarInfo> {

    private ImageSize imageSize;
    /**
     * Side length in pixels of the composite, and the target size passed to the image loader for
     * each portrait.
     */
    private static int viewSize = ScreenUtils.dpToPx(45.0F);
    private static String EMPTY_URL = "empty";

    /**
     * One slot per tiled member, at most nine, in the same order as urlIndexs; the array length,
     * not how many slots are filled, picks the layout in createBitmap.
     */
    private Bitmap[] bitmaps;
    private List<T> userItems;
    /**
     * Resolved URI of each requested portrait in request order, so the slot for a result can be
     * found from the URI the loader reports back.
     */
    private List<String> urlIndexs;

    /**
     * Number of portraits that have arrived so far; the composite is started when this reaches
     * nine or the member count.
     */
    private int bitmapCount;
    OnLoadImageCallback callback;
    private Matrix matrix;
    private Paint paint;

    /**
     * Gap between tiles, and between tiles and the canvas edge.
     */
    private static final float OFFSET = ScreenUtils.dpToPxFloat(2.5f);
    /**
     * Set once any tile is missing or the placeholder; it keeps the composite out of the disk
     * cache and is passed on in RoomAvatarInfo.
     */
    boolean isHaveEmpty;

    String avatarFilePath;
    String roomId;
    RoomAvatarInfo avatarInfo;

    private static int canvasColor = ColorUtils.getColor(R.color.group_chat_avatar_bg);
    /**
     * Placeholder portrait shared by all instances, decoded on first use and again if recycled; it
     * is compared by identity to spot placeholder tiles.
     */
    static Bitmap EMPTY_BITMAP;

    private float roundPx = 5;// 圆角半径
    private Rect rect;
    private RectF rectF;
    private Canvas canvas;
    private Paint bimapPaint;
    private String avatarFileName;

    /**
     * The result reaches the caller only through the callback: directly for empty input or a
     * cached composite, otherwise from onPostExecute.
     */
    public CombineBitmap(List<T> userItems, String roomId, OnLoadImageCallback callback) {
        imageSize = new ImageSize(viewSize, viewSize);
        urlIndexs = new ArrayList<>();
        // With no members or no room id, nothing is loaded and the callback gets a null avatar
        // info at once.
        if (userItems == null || userItems.size() == 0 || TextUtils.isEmpty(roomId)) {
            if (callback != null) {
                callback.onLoadingComplete(this.roomId, null);
            }
            return;
        }

        try {
            if (EMPTY_BITMAP == null || EMPTY_BITMAP.isRecycled()) {
                EMPTY_BITMAP = BitmapFactory.decodeResource(YoYoApplication.getInstance().getResources(), R.drawable.quanziyonghu_xiao);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        this.userItems = userItems;
        this.callback = callback;
        this.roomId = roomId;

        // Capped at nine: a group of 12 gets 9 slots, and both loops below stop after the ninth
        // member.
        bitmaps = new Bitmap[userItems.size() > 9 ? 9 : userItems.size()];

        StringBuilder builder = new StringBuilder();
        int count = 0;
        for (int i = 0; i < userItems.size(); i++) {
            builder.append(userItems.get(i).getPortraitUrl());
            if (++count == 9) break;
        }
        try {
            // The name depends only on the first nine portrait URLs in order, so the same members
            // in the same order reuse one file.
            avatarFileName = Md5Hex.md5Hex(builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        File file = new File(StorageUtils.getPictureCacheDir(), avatarFileName);
        avatarFilePath = file.getPath();
        // A composite saved earlier is loaded whole; the listener tells it apart from single
        // portraits by comparing the URI with avatarFilePath.
        if (file.exists() && file.isFile()) {
            MultimediaUtil.loadImage(avatarFilePath, imageSize, imageLoadingListener);
        } else {
            for (int i = 0, j = 0; i < userItems.size(); i++) {
                loadImage(userItems.get(i).getPortraitUrl());
                if (++j == 9) break;
            }
        }
    }

    private void addBitmap(int index, Bitmap bitmap) {
        // Null or recycled bitmaps are dropped, leaving their slot empty.
        if (bitmap == null || bitmap.isRecycled() || bitmaps == null) return;
        // When the URL is not in urlIndexs (index -1) or its slot is taken (a key shared by two
        // members), the bitmap goes into the first empty slot so it still appears in the grid.
        if (index == -1 || index >= bitmaps.length || bitmaps[index] != null) {
            for (int i = 0; i < bitmaps.length; i++) {
                if (bitmaps[i] == null) {
                    bitmaps[i] = bitmap;
                    return;
                }
            }
        } else {
            bitmaps[index] = bitmap;
        }
    }

    /**
     * Draws the slots onto a viewSize square filled with canvasColor: up to four tiles on a
     * two-column grid, five to nine on a three-column grid, with partial rows centred.
     */
    private Bitmap createBitmap() {

        if (bitmaps == null) return null;

        if (matrix == null) {
            matrix = new Matrix();
        }
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
        final float widthHeight = viewSize;
        float x0 = OFFSET;
        float y0 = OFFSET;

        Bitmap bmp = Bitmap.createBitmap((int) widthHeight, // 宽
                (int) widthHeight, // 高
                Bitmap.Config.ARGB_8888); // 属性

        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(canvasColor);

        int length = bitmaps.length;

        if (length <= 4) {
            // For example, with viewSize 90 and OFFSET 5 each tile is (90 - 15) / 2 = 37.5 pixels
            // wide.
            final float bitmapWidthHeight = (widthHeight - (OFFSET * 3)) * 1.0f / 2.0f;


            for (int i = 0; i < length; i++) {
                // A single tile starts at viewSize / 4 + OFFSET on both axes; the division is on
                // ints, so 90 / 4 gives 22 and the tile starts at 27.
                if (length == 1) {
                    y0 = viewSize / 4 + OFFSET;
                    x0 = viewSize / 4 + OFFSET;
                } else {
                    // Two tiles share one row, centred vertically, with x advancing after each
                    // draw.
                    if (length == 2) {
                        // 只有两个图片时的布局
                        y0 = viewSize / 4 + OFFSET;
                    } else {
                        if (length == 3) {
                            // 只有3个图片时，最后一个的布局
                            if (i == 2) {
                                x0 = viewSize / 4 + OFFSET;
                                y0 = bitmapWidthHeight + OFFSET * 2;
                            }
                        } else {
                            // 4个图片时候的底下2个的布局
                            if (i == 2) {
                                x0 = OFFSET;
                                y0 = bitmapWidthHeight + OFFSET * 2;
                            }
                        }
                    }
                }
                drawBitmap(canvas, bitmaps[i], widthHeight, bitmapWidthHeight, x0, y0);
                // Moves one column right; rows change only through the cases above.
                x0 = x0 + bitmapWidthHeight + OFFSET;
            }
        } else {
            // Three-column tiles: with viewSize 90 and OFFSET 5, (90 - 20) / 3 is about 23.33.
            final float bitmapWidthHeight = (widthHeight - (OFFSET * 4)) * 1.0f / 3.0f;

            for (int i = 0; i < length; i++) {
                // Five tiles: three on top and two centred below, with both rows centred
                // vertically by starting y at half the height left over by two rows.
                if (length == 5 && (i == 0 || i == 3)) {
                    if (i == 0) {
                        y0 = (widthHeight - bitmapWidthHeight * 2 - OFFSET) / 2;
                    } else if (i == 3) {
                        y0 += (bitmapWidthHeight + OFFSET);
                        x0 = (widthHeight - bitmapWidthHeight * 2 - OFFSET) / 2;
                    }
                } else if (length == 6 && i == 0) {
                    // Six tiles form two full rows centred vertically; the second row starts
                    // through the general case at i == 3.
                    y0 = (widthHeight - bitmapWidthHeight * 2 - OFFSET) / 2;
                } else if (length == 7 && i == 6) {
                    // Seven tiles: two full rows from the top edge, then the last tile alone in
                    // the middle column.
                    x0 = bitmapWidthHeight + OFFSET * 2;
                    y0 += (bitmapWidthHeight + OFFSET);
                } else if (length == 8 && i == 6) {
                    // Eight tiles: two full rows, then the last two centred horizontally.
                    x0 = (widthHeight - bitmapWidthHeight * 2 - OFFSET) / 2;
                    y0 += (bitmapWidthHeight + OFFSET);
                } else {
                    // Starts a new row every three tiles, both for nine tiles and for the row
                    // breaks the cases above don't handle.
                    if (i != 0 && i % 3 == 0) {
                        y0 += (bitmapWidthHeight + OFFSET);
                        x0 = OFFSET;
                    }
                }

                drawBitmap(canvas, bitmaps[i], widthHeight, bitmapWidthHeight, x0, y0);
                x0 = x0 + bitmapWidthHeight + OFFSET;
            }
        }

        return bmp;
    }

    /**
     * Scales the rounded tile by the ratio of bitmapWidthHeight to its width, on both axes, so
     * square input gives a square tile, and draws it at x0, y0. The rounded copy is made for this
     * call and recycled after drawing.
     */
    private void drawBitmap(Canvas cacheCanvas, Bitmap cacheBitmap, float widthHeight, float bitmapWidthHeight, float x0, float y0) {
        cacheBitmap = toRoundCorner(cacheBitmap);
        matrix.reset();
        float scale = (bitmapWidthHeight / cacheBitmap.getWidth());
        matrix.postScale(scale, scale);
        matrix.postTranslate(x0, y0);
        cacheCanvas.drawBitmap(cacheBitmap, matrix, paint);
        cacheCanvas.save(Canvas.ALL_SAVE_FLAG);
        cacheCanvas.restore();
        if (cacheBitmap != EMPTY_BITMAP) {
            cacheBitmap.recycle();
        }
    }

    /**
     * Sets avatarInfo only for a usable bitmap and keeps the previous value otherwise; up to nine
     * URLs are listed, and any that can't be read become EMPTY_URL.
     */
    final void initAvatarInfo(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            int size = 9;
            if (userItems != null) {
                size = userItems.size() <= 9 ? userItems.size() : 9;
            } else {
                // With no members, the list holds a single EMPTY_URL entry, because the read below
                // throws and is caught.
                size = 1;
            }
            String[] urls = new String[size];
            String paths = null;
            for (int i = 0; i < urls.length; i++) {
                try {
                    urls[i] = userItems.get(i).getPortraitUrl();
                } catch (Exception e) {
                    urls[i] = EMPTY_URL;
                }
            }
            avatarInfo = new RoomAvatarInfo(bitmap, urls, isHaveEmpty, false, paths, YoYoEnum.GroupChatType.Default);
        }
    }

    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // A failed load is passed on as null, which becomes a placeholder tile or an empty
            // result below.
            doAfterLoadComplete(imageUri, null);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            doAfterLoadComplete(imageUri, loadedImage);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // A cancelled load may still have left its image in the app's memory cache under this
            // URI; it is reused if not recycled.
            Bitmap loadedImage = YoYoApplication.getInstance().getCachedBitmap(imageUri);
            loadedImage = loadedImage == null || loadedImage.isRecycled() ? null : loadedImage;
            doAfterLoadComplete(imageUri, loadedImage);
        }

        private void doAfterLoadComplete(String imageUri, Bitmap loadedImage) {
            // The cached composite is returned without the AsyncTask; if it failed to load,
            // initAvatarInfo skips the null bitmap and the callback gets whatever avatarInfo
            // already holds.
            if (avatarFilePath != null && avatarFilePath.equals(imageUri)) {
                if (loadedImage == null || loadedImage == EMPTY_BITMAP) {
                    isHaveEmpty = true;
                }
                initAvatarInfo(loadedImage);
                if (callback != null) {
                    callback.onLoadingComplete(roomId, avatarInfo);
                }
            } else {
                // A failed or recycled portrait becomes the placeholder, so the tile count still
                // reaches its target.
                loadedImage = loadedImage == null || loadedImage.isRecycled() ? EMPTY_BITMAP : loadedImage;
                zoomBitmap(imageUri, loadedImage);
            }
        }
    };

    /**
     * The URI goes into urlIndexs before any result can arrive, since zoomBitmap finds the slot by
     * it.
     */
    private void loadImage(String url) {
        String uri;
        if (url == null) {
            // A member without a portrait gets a time-stamped key and the placeholder at once.
            uri = EMPTY_URL + System.currentTimeMillis();
            urlIndexs.add(uri);
            zoomBitmap(uri, EMPTY_BITMAP);
        } else {
            uri = ContentTextUtils.resolveImageUrl(url, 0);
            urlIndexs.add(uri);
            // A memory-cache hit under the sized key skips the loader, and the portrait is placed
            // at once.
            String key = ContentTextUtils.getSizedImageName(uri, false, viewSize, viewSize);
            Bitmap loadedImage = YoYoApplication.getInstance().getCachedBitmap(key);
            if (loadedImage == null || loadedImage.isRecycled()) {
                MultimediaUtil.loadImage(uri, imageSize, imageLoadingListener);
            } else {
                zoomBitmap(uri, loadedImage);
            }
        }
    }

    final void zoomBitmap(String url, Bitmap loadedImage) {
        if (bitmapCount <= 9) {
            if (!isHaveEmpty)
                isHaveEmpty = loadedImage == null || loadedImage == EMPTY_BITMAP;
            bitmapCount++;
            try {
                addBitmap(urlIndexs.indexOf(url), loadedImage);
            } catch (Exception e) {
            }

            // The task is executed once, when the ninth tile or the last member's tile arrives;
            // with 4 members it starts on the fourth call.
            if (bitmapCount == 9 || bitmapCount == userItems.size()) {
                this.execute(0);
            }
        }
    }

    @Override
    protected RoomAvatarInfo doInBackground(Integer... params) {
        try {
            Bitmap bitmap = createBitmap();
            try {
                // Only composites built entirely from real portraits are written to the cache
                // file, so placeholder tiles are fetched again next time.
                if (!isHaveEmpty && bitmap != null && !bitmap.isRecycled()) {
                    MultimediaUtil.saveBitmap(bitmap, StorageUtils.getPictureCacheDir(), avatarFileName);
                }
            } catch (Throwable e) {
            }
            initAvatarInfo(bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return avatarInfo;
    }

    @Override
    protected void onPostExecute(RoomAvatarInfo loadedBitmap) {
        super.onPostExecute(loadedBitmap);
        // Runs on the main thread with the value from doInBackground.
        if (callback != null) {
            callback.onLoadingComplete(roomId, loadedBitmap);
        }
    }

    /**
     * Returns a new ARGB_8888 copy with corners of radius roundPx in source pixels, before
     * scaling. A rounded rectangle is painted first, then SRC_IN keeps source pixels only where it
     * was painted.
     */
    public Bitmap toRoundCorner(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(output);
        canvas.save();

        bimapPaint = new Paint();
        bimapPaint.setColor(canvasColor);
        bimapPaint.setAntiAlias(true);
        rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        rectF = new RectF(rect);

        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, bimapPaint);

        bimapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, bimapPaint);
        canvas.restore();
        return output;
    }

    /**
     * Receives the room id with the finished avatar info, or null when nothing was built.
     */
    public interface OnLoadImageCallback {
        void onLoadingComplete(String roomId, RoomAvatarInfo avatarInfo);
    }
}
