/*
 * Pager adapter that builds one ImageItemView per AlbumItemInfo and fills it with a picture.
 * bindItem first shows a bitmap already held in the app cache or the loader's memory cache. It
 * then starts the real load of the thumbUrl-derived URL: GIFs on photo-view pages go through
 * GifLoader with deferred progress, and other images go through displayImage. displayImage tries
 * the caches before the network. Progress reaches the bar stored on the item, and clicks, taps and
 * long clicks go to listeners set by the host.
 */
package net.quameto.guluguluapp.ui.showimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.ui.LargeImageView;
import net.quameto.guluguluapp.ui.RoundProgressBar;
import net.quameto.guluguluapp.ui.imageload.GifLoader;
import net.quameto.guluguluapp.util.BitmapUtil;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerAdapter extends PagerAdapter implements View.OnLongClickListener {
    private Context context;
    private List<AlbumItemInfo> items;
    /**
     * Only pages using the web-view variant are tracked here, so that destroyItem and releaseViews
     * can free their resources.
     */
    private List<ImageItemView> itemViews = new ArrayList<ImageItemView>();
    View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    /**
     * Both forwarders read clickListener at click time, so setOnItemClickListener takes effect
     * even for pages that already exist.
     */
    View.OnClickListener innerClickListener = new ItemClickForwarder(this);
    PhotoViewAttacher.OnPhotoTapListener photoTapListener = new PhotoTapForwarder(this);
    /**
     * Anchor that DeferredProgressListener posts its updates on; while it is null, deferred
     * progress updates are dropped.
     */
    View currentView;

    public ImagePagerAdapter(Context context) {
        this(context, null);
    }

    public ImagePagerAdapter(Context context, List<AlbumItemInfo> items) {
        super();
        this.context = context;
        this.items = items;
    }

    /**
     * Shows the best cached bitmap at once, then starts the real load. The bitmap for originalUrl
     * in the app cache wins over the memory-cache copy for url, and the default placeholder is set
     * only when neither is found. A true video flag means the target is a VideoPhotoView; false
     * means a LargeImageView, and the casts below depend on that pairing.
     */
    private void bindItem(int position, AlbumItemInfo item, ImageTarget target, RoundProgressBar progressBar, boolean video) {
        target.setTag(item);
        target.setOnLongClickListener(this);

        boolean hasData = false;
        if (item.originalUrl != null) {
            Bitmap bitmap = YoYoApplication.getInstance().getCachedBitmap(item.originalUrl);
            if (bitmap != null && !bitmap.isRecycled()) {
                target.setImageBitmap(bitmap);
                hasData = true;
            }
        }

        if (!hasData && item.url != null) {
            Bitmap bitmap = YoYoApplication.getInstance().imageLoader.getMemoryCache().get(ContentTextUtils.resolveImageUrl(item.url, 0));
            if (bitmap != null && !bitmap.isRecycled()) {
                target.setImageBitmap(bitmap);
                hasData = true;
            }
        }
        // The load URL comes from thumbUrl, not from url or originalUrl; when it resolves empty,
        // no load starts and the progress bar is hidden.
        String imageUrl = ContentTextUtils.resolveImageUrl(item.thumbUrl, 1);
        if (TextUtils.isEmpty(imageUrl)) {
            progressBar.setVisibility(View.GONE);
        } else {
            if (!hasData) {
                target.setImageBitmap(BitmapUtil.defaultBitmap());
            }
            if (video) {
                // Only GIF URLs on photo-view pages take the GifLoader path; other photo-view
                // images use the normal path with ProgressBarListener.
                if (ContentTextUtils.isGifUrl(imageUrl)) {
                    loadVideoImage(position, (VideoPhotoView) target, progressBar, item, imageUrl);
                } else {
                    loadItemImage(target, item, imageUrl);
                }
            } else {
                loadItemImage(target, item, imageUrl);
            }
        }

        // Photo views report taps through the PhotoView tap callback and large-image views through
        // plain clicks; both end at the item click listener.
        if (video) {
            ((VideoPhotoView) target).setOnPhotoTapListener(photoTapListener);
        } else {
            ((LargeImageView) target).setOnClickListener(innerClickListener);
        }
    }

    /**
     * Names the GIF by the text after the last slash: a URL ending in /a/b.gif gives b.gif. With
     * no slash, lastIndexOf returns -1 and the whole URL becomes the name.
     */
    private void loadVideoImage(int position, final VideoPhotoView target, final RoundProgressBar progressBar, AlbumItemInfo item, String imageUrl) {
        AlbumImageLoadListener listener = new AlbumImageLoadListener(this, progressBar, target, position, item);

        ImageLoadingProgressListener progressListener = new DeferredProgressListener(this, item);

        String videoName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.length());
        GifLoader.displayGif(false, videoName, imageUrl, listener, progressListener);
    }

    void loadItemImage(ImageTarget target, AlbumItemInfo item, String imageUrl) {
        ImageLoadingProgressListener progressListener = new ProgressBarListener(this, item);

        displayImage(imageUrl, target, progressListener);
    }

    /**
     * Hands a file to the LargeImageView when one exists: either the URI itself, if it is an
     * absolute local path, or the loader's disk-cache entry for it. Returns false when no file is
     * found or on any error, including a target that is not a LargeImageView or one that has no
     * AlbumItemInfo tag.
     */
    boolean loadFromDiskCache(ImageTarget target, String uri) {
        try{
            File imageFile = null;
            if (ContentTextUtils.isAbsoluteLocalPath(uri)) {
                imageFile = new File(uri);
            } else {
                imageFile = YoYoApplication.getInstance().imageLoader.getDiskCache().get(uri);
            }

            LargeImageView item = (LargeImageView) target;

            if (imageFile != null && imageFile.exists() && imageFile.isFile()) {
                AlbumItemInfo info = (AlbumItemInfo) item.getTag();
                String path = imageFile.getPath();
                item.loadImage(path, info.isTallImage());
                return true;
            }
        }catch (Throwable e){

        }
        return false;
    }

    /**
     * Builds a fresh page on each call. Long images show the web-view variant and all others the
     * photo view. Which bind branch runs depends on whether getImageView or getWebView returns a
     * non-null child.
     */
    public View createItemView(int position, ViewGroup container) {
        ImageItemView view = new ImageItemView(this.context);
        AlbumItemInfo item = items.get(position);

        if (item.isLongImage())
            view.setZoomableImageWebViewVisibility(View.VISIBLE);
        else
            view.setImageViewVisibility(View.VISIBLE);

        view.setProgressBarVisibility(View.VISIBLE);
        VideoPhotoView imageView = view.getImageView();
        RoundProgressBar progressBar = view.getProgressBar();

        LargeImageView webView = view.getWebView();

        // The item keeps only the latest bar, so a recreated page replaces the reference that the
        // progress listeners use.
        item.progressBar = progressBar;
        if (imageView != null) {
            imageView.setVideo(item.videoUrl != null);
            this.bindItem(position, item, imageView, progressBar, true);
        } else if (webView != null) {
            webView.setTag(item);
            this.itemViews.add(view);
            this.bindItem(position, item, webView, progressBar, false);
        }
        return view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.createItemView(position, container);
        container.removeView(view);
        container.addView(view);
        return view;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // With no items set, the page is left in the container untouched.
        if (items == null){
            return;
        }

        ImageItemView view = (ImageItemView) object;
        container.removeView(view);
        if (view.getWebView() != null) {
            itemViews.remove(view);
            view.getWebView().releaseResources();
        }
    }

    /**
     * Tries the caches before the network. Photo-view targets use the app bitmap cache, keyed by
     * the screen-sized image name; large-image targets use loadFromDiskCache. On a hit the
     * listener receives -1/-1, which ProgressBarListener treats as done and hides the bar.
     * Otherwise MultimediaUtil.loadBigImage fetches the image at short-side by long-side size and
     * reports back through ImageLoadCallback.
     */
    public void displayImage(String uri, ImageTarget target, ImageLoadingProgressListener listener) {
        if (target == null || uri == null) return;
        uri = ContentTextUtils.resolveImageUrl(uri, 1);
        boolean hasCache = true;
        //loading  cache

        String cacheKey = ContentTextUtils.getSizedImageName(uri, true, ScreenUtils.getShortSide(), ScreenUtils.getLongSide());
        Bitmap bitmap = YoYoApplication.getInstance().getCachedBitmap(cacheKey);
        if (target instanceof VideoPhotoView && bitmap != null && !bitmap.isRecycled()) {
            if (target != null) {
                target.setImageBitmap(bitmap);
            }
            if (listener != null) {
                listener.onProgressUpdate(uri, (View)target, -1, -1);
            }
        } else if (target instanceof LargeImageView && loadFromDiskCache(target, uri)) {
            if (listener != null) {
                listener.onProgressUpdate(uri, (View)target, -1, -1);
            }
        } else {
            hasCache = false;
        }

        if (!hasCache) {
            MultimediaUtil.loadBigImage(uri, new ImageSize(ScreenUtils.getShortSide(), ScreenUtils.getLongSide()), 0, new ImageLoadCallback(this, listener, target), listener);
        }
    }

    public void setItems(List<AlbumItemInfo> items) {
        this.items = items;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // A null item list counts as an empty pager.
        return items == null ? 0 : items.size();
    }

    public void setCurrentView(View currentView) {
        this.currentView = currentView;
    }

    /**
     * Leaves itemViews null, so this must be the last call on the adapter; a later web-view page
     * or destroyItem would dereference the list.
     */
    public void releaseViews() {
        for (int i = 0; i < this.itemViews.size(); i++) {
            ImageItemView view = itemViews.get(i);
            if (view.getWebView() != null) {
                view.removeAllViews();
                view.getWebView().releaseResources();
            }
        }
        this.itemViews.clear();
        this.itemViews = null;
    }

    /**
     * The host's long-click listener must be set before any long click. Returning false leaves the
     * event unconsumed.
     */
    @Override
    public boolean onLongClick(View view) {
        longClickListener.onLongClick(view);
        return false;
    }
}
