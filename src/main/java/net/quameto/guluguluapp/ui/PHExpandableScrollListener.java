/*
 * Draws a pinned group header over the ExpandableListView inside a PHExpandableListView, on top of
 * image loading that pauses during scrolling. On each scroll past any header views, it finds the
 * group of the first visible row. When that group differs from lastGroupPosition, it snapshots the
 * group's view, found by its Integer tag, into bitmapCache, loads it into imageView, resets the
 * image's scroll and records the group. While the group is unchanged, it checks the next row's
 * group, and if that view's top is above imageView's bottom it scrolls imageView so the pinned
 * header moves up. While the list's header views are still on screen, imageView is hidden.
 */
package net.quameto.guluguluapp.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

class PHExpandableScrollListener extends PauseOnScrollListener {
    final PHExpandableListView expandableListView;

    PHExpandableScrollListener(PHExpandableListView expandableListView,
                               ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
        this.expandableListView = expandableListView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        int headerCount = this.expandableListView.expandableListView.getHeaderViewsCount();
        // With 2 header views, firstVisibleItem 0 or 1 skips to the end and hides imageView, while
        // 2 and beyond continue; with no header views every position continues.
        if (headerCount <= 0 || firstVisibleItem >= headerCount) {
            // imageView is made visible whenever the first visible row is not row 0.
            if (firstVisibleItem > 0) {
                this.expandableListView.imageView.setVisibility(View.VISIBLE);
            } else {
                this.expandableListView.imageView.setVisibility(View.GONE);
            }
            long curPosition = this.expandableListView.expandableListView.getExpandableListPosition(firstVisibleItem);
            // 4294967295L equals ExpandableListView.PACKED_POSITION_VALUE_NULL, the packed value
            // for a row with no group or child position.
            if (curPosition != 4294967295L) {
                int groupPosition = ExpandableListView.getPackedPositionGroup(curPosition);
                if (groupPosition != this.expandableListView.lastGroupPosition) {
                    // snapshot the group header so it can be pinned at the top
                    View curView = this.expandableListView.expandableListView.findViewWithTag(Integer.valueOf(groupPosition));
                    if (curView != null) {
                        curView.setDrawingCacheEnabled(true);
                        curView.buildDrawingCache(false);
                        if (curView.getDrawingCache() != null) {
                            // Any older bitmap stored for the same group is recycled before the
                            // new snapshot replaces it; cachedBitmap holds that old entry.
                            this.expandableListView.cachedBitmap = this.expandableListView.bitmapCache.get(groupPosition);
                            if (this.expandableListView.cachedBitmap != null && !this.expandableListView.cachedBitmap.isRecycled()) {
                                this.expandableListView.cachedBitmap.recycle();
                            }
                            this.expandableListView.bitmapCache.put(groupPosition, Bitmap.createBitmap(curView.getDrawingCache()));
                            curView.destroyDrawingCache();
                            curView.setDrawingCacheEnabled(false);
                        } else {
                            // With no drawing cache, the method returns without updating
                            // lastGroupPosition, so the next scroll tries the same group again.
                            return;
                        }
                    }
                    // If the group's view was not found, an earlier snapshot for that group is
                    // used; with none, imageView is hidden and lastGroupPosition stays unchanged.
                    if (this.expandableListView.bitmapCache.get(groupPosition) == null || this.expandableListView.bitmapCache.get(groupPosition).isRecycled()) {
                        this.expandableListView.imageView.setVisibility(View.GONE);
                        return;
                    }
                    this.expandableListView.imageView.setImageBitmap(this.expandableListView.bitmapCache.get(groupPosition));
                    this.expandableListView.imageView.setVisibility(View.GONE);
                    // Resetting the scroll undoes any upward offset left from the previous group.
                    this.expandableListView.imageView.scrollTo(0, 0);
                    this.expandableListView.lastGroupPosition = groupPosition;
                    return;
                }
                long nextPosition = this.expandableListView.expandableListView.getExpandableListPosition(firstVisibleItem + 1);
                if (nextPosition != 4294967295L) {
                    // This is the group of the row right after the first visible one.
                    groupPosition = ExpandableListView.getPackedPositionGroup(nextPosition);
                    if (groupPosition != this.expandableListView.lastGroupPosition) {
                        // push the pinned header up as the next group header reaches it
                        View curView = this.expandableListView.expandableListView.findViewWithTag(Integer.valueOf(groupPosition));
                        if (curView != null) {
                            curView.getDrawingRect(this.expandableListView.clipRect);
                            // clipRect is converted from the child's coordinates into the outer
                            // view's, so its top can be compared with imageView's height.
                            this.expandableListView.offsetDescendantRectToMyCoords(curView, this.expandableListView.clipRect);
                            if (this.expandableListView.clipRect.top < this.expandableListView.imageView.getHeight()) {
                                // For a 48-pixel-tall imageView and a next header whose top is at
                                // 30, imageView is scrolled by 18 pixels.
                                this.expandableListView.imageView.scrollTo(0, this.expandableListView.imageView.getHeight() - this.expandableListView.clipRect.top);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        this.expandableListView.imageView.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
    }
}
