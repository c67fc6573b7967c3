/*
 * Hosts one DragSortGridView as the only child of a horizontal scroll view, where the grid lays
 * its pages side by side and each page is one viewport wide. Touches pass through a
 * GestureDetector. A horizontal fling faster than the threshold turns one page. Any other release
 * or cancel snaps to the nearest page. Every page change goes through scrollToPage, which updates
 * currentPage, notifies the listener and smooth-scrolls. The page controller is created here and
 * handed to the grid only when an adapter is set.
 */
package net.quameto.guluguluapp.ui.dragsortpagegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;

public class DragPageView extends HorizontalScrollView implements GestureDetector.OnGestureListener, View.OnTouchListener {

    int columnNums = 3;

    int currentPage;

    int rowNums = 4;
    
    private DragSortGridView gridView;

    DragPageAdapter adapter;

    private GestureDetector gestureDetector;

    PageListener pageChangeListener;

    private DragSortListener pageController;

    /**
     * Measured in the GestureDetector's fling velocity units, pixels per second; a fling slower
     * than 500 in either direction does not turn the page.
     */
    private int flingThreshold = 500;

    int startX, startY;
    
    public DragPageView(Context context) {
        super(context);
        init();
    }

    public DragPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The grid is created after the controller but gets the controller only in setAdapter. The
     * gesture detector reports back to this view's OnGestureListener methods.
     */
    private void init() {
        pageController = new DragPageController(this);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setFadingEdgeLength(0);
        // The touch listener runs before the scroll view's own onTouchEvent, so when onTouch
        // returns true the built-in scroll handling never sees that event.
        setOnTouchListener(this);
        gridView = new DragSortGridView(getContext());
        addView(gridView);
        gestureDetector = new GestureDetector(getContext(), this);

    }

    public void scrollToPreviousPage() {
        if (hasPreviousPage()) scrollToPage(currentPage - 1);
    }

    public void scrollToPage(int page) {
        // The bound is the grid's pageCount from its last measure, not getPageCount here. A page
        // outside that range is ignored without notifying the listener.
        if (gridView.getPageNums() <= page || page < 0) return;
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(page);
        }
        currentPage = page;
        // Pages are one measured width plus the page spacing apart: width 720, spacing 20 and page
        // 2 give x = 1480.
        smoothScrollTo((getMeasuredWidth() + gridView.getPageSpacing()) * page, 0);
    }

    /**
     * 拖拽开始时记录坐标，并将行列数重置为-1
     */
    public void startDrag(int startX, int startY) {
        this.startX = startX;
        this.startY = startY;
        this.columnNums = -1;
        this.rowNums = -1;
    }

    public void scrollToNextPage() {
        if (hasNextPage()) scrollToPage(currentPage + 1);
    }

    public boolean hasPreviousPage() {
        return currentPage > 0;
    }

    public boolean hasNextPage() {
        // With 12 items per page on page 0 and 13 grid children, 12 < 13, so a next page exists.
        // After startDrag, both counts are -1, so their product is 1 here.
        return itemsPerPage() * (currentPage + 1) < gridView.getChildCount();
    }

    public int itemsPerPage() {
        return this.rowNums * this.columnNums;
    }

    public DragPageAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentPage() {
        // Comes from the page controller's drag position, not from the currentPage field that
        // scrollToPage updates.
        return pageController.getDragPosition();
    }

    public DragSortGridView getGridView() {
        return gridView;
    }

    // GridView的页数
    public int getPageCount() {
        // 13 children at 12 per page give ceil(1.083) = 2.
        return (int)Math.ceil(gridView.getChildCount() * 1.0 / itemsPerPage());
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = true;
        // Negative velocityX means the finger moved left, which shows the next page. A true result
        // stops onTouch from snapping as well.
        if (velocityX < -flingThreshold) {
            scrollToNextPage();
        } else if (velocityX > flingThreshold) {
            scrollToPreviousPage();
        } else result = false;
        return result;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each grid page is sized to the scroll view's own width, although the grid measures
        // itself as wide as all its pages together.
        gridView.setWidthSize(MeasureSpec.getSize(widthMeasureSpec));
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = gestureDetector.onTouchEvent(event);
        if (!result) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // When no fling was handled, snap to the nearest page: adding half a width rounds
                // to the closest, e.g. scrollX 400 at width 720 gives page 1. Page spacing is added
                // to the width, matching scrollToPage.
                int pageWidth = getMeasuredWidth() + gridView.getPageSpacing();
                scrollToPage((getScrollX() + pageWidth / 2) / pageWidth);
                result = true;
            }
        }
        return result;
    }

    public void setAdapter(DragPageAdapter adapter) {
        this.adapter = adapter;
        // The grid rebuilds its children here, before it has the controller, so any drag reset
        // during this first rebuild skips the controller.
        gridView.setAdapter(adapter);
        gridView.setPageControler(pageController);
    }

    public void setColumnsNums(int columnsNums) {
        this.columnNums = columnsNums;
    }

    public void setHorizontalSpacing(int horaizontalSpacing) {
        gridView.setHorizontalSpacing(horaizontalSpacing);
    }

    public void setOnAddViewClickListener(OnClickListener l) {
        gridView.setOnAddViewClickListener(l);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

    public void setOnPageChangeListener(PageListener l) {
        this.pageChangeListener = l;
    }

    public void setPageSpacing(int pageSpacing) {
        gridView.setPageSpacing(pageSpacing);
    }

    public void setRowNums(int rowNums) {
        this.rowNums = rowNums;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        gridView.setVerticalSpacing(verticalSpacing);
    }
}
