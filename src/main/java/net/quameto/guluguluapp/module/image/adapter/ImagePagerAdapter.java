/*
 * Pager adapter showing one full-screen, zoomable image per attachment item, with a play marker
 * and tap-to-play for videos. instantiateItem inflates a page and picks a path by URL. Remote
 * images go through loadPageImage, which shows a cached thumbnail first, then downloads the
 * original and reports progress through the round bar tagged on the image view. Local files are
 * decoded by a pool of six LocalImageLoader instances, first at thumbnail size and then at screen
 * size. The listener classes in this package call back into loadCachedBitmap, onImageLoaded and
 * the context field.
 */
package net.quameto.guluguluapp.module.image.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;
import net.quameto.guluguluapp.ui.RoundProgressBar;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.imageloader.LocalImageLoader;

import uk.co.senab.photoview.PhotoView;

public class ImagePagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private List<AttachImageItem> items;

    Context context;
    private int screenWidth;
    private int maxHeight;
    private int imageSize;
    private Bitmap currentBitmap;
    /**
     * Pages pick a loader by position modulo the pool size, so page 7 uses loader 1 of 6; both
     * local decodes of a page go through the same loader.
     */
    private static List<LocalImageLoader> bitmapLoaders;
    private int position;

    /**
     * One instance serves all pages, because it finds each page's bar through the view's tag
     * instead of keeping per-page state.
     */
    ImageLoadingProgressListener progressListener = new ImageProgressListener(
            this);

    /**
     * The context must be an Activity: its layout inflater is taken here, and
     * PagerImageLoadListener casts it again to post to the UI thread.
     */
    public ImagePagerAdapter(Context context, List<AttachImageItem> ls, int position) {
        inflater = ((Activity) context).getLayoutInflater();
        items = ls;
        this.context = context;

        bitmapLoaders = new ArrayList<LocalImageLoader>();
        for (int i = 0; i < 6; i++) {
            LocalImageLoader loader = new LocalImageLoader(context);
            bitmapLoaders.add(loader);
        }

        // Uses the same four-cell width as the attachment grid, e.g. (1080 - 100) / 4 = 245 px.
        // The value is part of every thumbnail lookup key.
        imageSize = (int) ((ScreenUtils.getShortSide() - 5.0f * context
                .getResources().getDimension(R.dimen.a_20)) / 4.0f);

        screenWidth = ScreenUtils.getShortSide();
        maxHeight = (int) (ScreenUtils.getLongSide() * 0.7);

        this.position = position;
    }

    /**
     * Looks up the grid's decoded thumbnail in the application bitmap cache, keyed by the resolved
     * thumbnail URL plus a size suffix; with imageSize 245 the key ends in "_size245x245". A miss
     * or a recycled bitmap leaves the view unchanged.
     */
    void loadCachedBitmap(ImageView imageView, AttachImageItem item) {
        String originUrl = ContentTextUtils.resolveImageUrl(item.getThumUrl(),
                0);
        originUrl = originUrl + "_size" + imageSize + "x" + imageSize;
        currentBitmap = YoYoApplication.getInstance().getCachedBitmap(
                originUrl);
        if (currentBitmap != null) {
            if (!currentBitmap.isRecycled()) {
                imageView.setImageBitmap(currentBitmap);
            }
        }
    }

    // 加载每一页的图片
    void loadPageImage(final ImageView imageView, RoundProgressBar progressBar, final int position) {
        // Uses the page position passed in, not the position field.
        final AttachImageItem item = items.get(position);

        //计算缩略图尺寸
        int itemSize = (int) ((ScreenUtils.getShortSide() - 5.0f * context
                .getResources().getDimension(R.dimen.a_20)) / 4.0f);

        //如果缓冲中存在已经解码的小图，载入
        Bitmap smallBitmap = LocalImageLoader.getBitmap(item.getThumUrl(), imageSize, imageSize, item.dateModified);

        applyViewSize(imageView, itemSize);

        // The thumbnail goes on screen at once, so the page has content while the original
        // downloads. LocalImageLoader's decoded copy is tried before the application cache.
        if (smallBitmap != null) {
            imageView.setImageBitmap(smallBitmap);
        } else {
            loadCachedBitmap(imageView, item);
        }

        // Shown here, then hidden by GridImageLoadListener on completion, failure or cancel;
        // ImageProgressListener fills it in as data arrives.
        progressBar.setVisibility(View.VISIBLE);

        // Loads the original into the same view; its listener swaps in the full bitmap or falls
        // back to the cached thumbnail.
        MultimediaUtil.loadImage(
                item.getOriginUrl(),
                imageView,
                0,
                new GridImageLoadListener(this, progressBar, imageView, item),
                progressListener);
    }

    void applyViewSize(View view, int param) {

    }

    void onImageLoaded(View imageView) {

    }

    @Override
    public Parcelable saveState() {
        // No state is saved, so restoreState has nothing to read and pages are rebuilt from items.
        return null;
    }

    /**
     * Never returns null: if inflation fails, the finally block substitutes a blank View, so the
     * pager always gets an object for this position.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;

        try {
            view = inflater.inflate(R.layout.item_pager_image_yoyo, container, false);

            assert view != null;
            PhotoView imageView = ((PhotoView) view.findViewById(R.id.imageview));
            ProgressBar spinner = (ProgressBar) view.findViewById(R.id.loading);
            spinner.setVisibility(View.GONE);

            RoundProgressBar progressBar = (RoundProgressBar) view
                    .findViewById(R.id.roundProgressBar);
            progressBar.setVisibility(View.GONE);

            // This tag is how ImageProgressListener, which receives only the view, finds the bar
            // it must update.
            imageView.setTag(progressBar);

            ImageView videoImage = (ImageView) view.findViewById(R.id.video_imageview);

            AttachImageItem item = items.get(position);

            // 是否为视频
            if (item.category == 2) {
                videoImage.setVisibility(View.VISIBLE);
                // Only video pages get a tap listener; a tap starts playback of the item's play
                // URL.
                imageView.setOnPhotoTapListener(new PlayVideoTapListener(this, item));
            } else {
                videoImage.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getUrl())) {
                spinner.setVisibility(View.VISIBLE);

                //图片地址
                String url = item.getUrl();

                // 非本地图片，从网络加载
                if (!MultimediaUtil.hasLocalImagePath(url)) {
                    // Remote images report progress on the round bar, so the plain spinner is
                    // hidden again.
                    spinner.setVisibility(View.GONE);

                    loadPageImage(imageView, progressBar, position);

                } else {
                    // Local files have no download progress, so only the spinner stays visible
                    // until PagerImageLoadListener hides it.
                    progressBar.setVisibility(View.GONE);

                    applyViewSize(imageView, imageSize);

                    //如果存在缓存，直接读取
                    Bitmap bitmap = LocalImageLoader.getBitmap(url, imageSize, imageSize, item.dateModified);
                    // A recycled cached bitmap counts as a miss.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        //如果不存在载入缓存，后台采样处理
                        bitmapLoaders.get(position % bitmapLoaders.size())
                                .displayImage(
                                        imageView,
                                        url,
                                        R.drawable.quanziyonghu_da9,
                                        ImageView.ScaleType.FIT_CENTER, imageSize,
                                        imageSize, item.dateModified, null, 0);
                    }

                    int screenWidth = ScreenUtils.getShortSide();
                    int maxHeight = ScreenUtils.getLongSide();
                    // The second request on the same loader decodes the file at up to the screen's
                    // short side by its long side and replaces the thumbnail. Its listener hides
                    // the spinner, or shows the placeholder on failure.
                    bitmapLoaders.get(position % bitmapLoaders.size())
                            .displayImage(
                                    imageView,
                                    url,
                                    0,
                                    ImageView.ScaleType.FIT_CENTER,
                                    screenWidth,
                                    maxHeight,
                                    item.dateModified,
                                    new PagerImageLoadListener(this, imageView, spinner), 1);
                }

                // Index 0 puts the new page first in the container's child order.
                container.addView(view, 0);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (view == null) {
                view = new View(context);
            }
        }

        return view;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the inflated views themselves, so identity comparison matches a view to its
        // object.
        return view == object;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
