/*
 * Lays adapter views out as a paged grid: onMeasure derives the cell size from one page's width
 * and height and the row and column counts, then the page count. onLayout places each page's
 * children row by row, one page width plus spacing apart. Rows and columns come from the page
 * controller when one is set, otherwise from the defaults. A drag runs recordTouchDown, startDrag,
 * onDragMove and then onTouchRelease. While the drag runs, shiftRange and moveItem animate
 * neighbours one slot at a time and record displaced slots in positionMap, which resetDrag clears.
 * Delayed follow-up work is posted through the handler field.
 */
package net.quameto.guluguluapp.ui.dragsortpagegrid;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

import net.quameto.guluguluapp.ui.interest.FloatPoint;
import net.quameto.guluguluapp.ui.interest.InterestAnimations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DragSortGridView extends ViewGroup {

    /**
     * Sentinel for no index; it is also compared with the controller's row and column values to
     * mean not set.
     */
    private static int INVALID_INDEX = -1;

    private int width, height;

    private int horizontalSpacing = 20;

    private int verticalSpacing = 20;

    private int pageSpacing;

    /**
     * Page width supplied by the enclosing scroll view; zero makes onMeasure use the width from
     * its measure spec.
     */
    private int widthSize;

    private int pageCount = 1;

    /**
     * Cell size is the grid step and includes one spacing; the child itself is the cell minus that
     * spacing.
     */
    private int cellWidth, cellHeight;

    private int childWidth, childHeight;

    private boolean dragActive;

    private int pageWidth;

    private int perPageCount;

    private boolean swapMode;

    /**
     * Slot currently under the finger during a swap-mode drag.
     */
    private int targetIndex = INVALID_INDEX;

    /**
     * Set by moveItem and read by getOffset to decide whether an animation starts from a displaced
     * position.
     */
    private boolean needShift;

    private DragSortListener pageController;

    private Runnable pendingCheck;

    private Runnable scrollRunnable;

    private int draggedIndex = INVALID_INDEX;

    private int defaultRows = 1;

    private int defaultColumns = 1;

    /**
     * Page count at the previous layout, kept so that layoutPages tells the controller only when
     * the count changes.
     */
    private int layoutPageCount = 1;

    private final DragGridObserver dataObserver = new PageObserver(this);

    private Rect originalBounds = new Rect();

    private AdapterView.OnItemClickListener onItemClickListener;

    private OnClickListener addViewClickListener;

    Handler handler = new PageHandler(this);

    private boolean touchStarted;

    /**
     * Filled on the first refresh and handed back to the adapter as convert views on later
     * refreshes; swapPositions keeps its order in step with moves.
     */
    List<View> childViews = new ArrayList<View>();

    private Animation shakeAnimation;

    DragPageAdapter<?> adapter;

    /**
     * During a drag, maps child indices to the slots they have moved to; resolveIndex reads it in
     * reverse, and resetDrag clears it.
     */
    SparseIntArray positionMap = new SparseIntArray();

    int touchDownX, touchDownY;

    Runnable hideRunnable;

    int touchX;

    int touchY;

    boolean animating;

    GridChangeListener swapListener;

    public DragSortGridView(Context context) {
        super(context);
        init();
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Any running animation is cleared first so that moves and shakes do not stack. With a shake,
     * both animations run together in a set that shares one interpolator, and each call builds a
     * fresh shake animation.
     */
    private void animateView(FloatPoint startPoint, FloatPoint endPoint, View view, boolean animateShake, int index) {
        if (view != null) {
            view.clearAnimation();
            TranslateAnimation translateAnim = InterestAnimations.createCurveMove(startPoint, endPoint);
            if (animateShake) {
                AnimationSet topim = new AnimationSet(true);
                final Animation shakeAnim = InterestAnimations.createShakeAnimation();
                topim.addAnimation(shakeAnim);
                topim.addAnimation(translateAnim);
                view.startAnimation(topim);
            } else {
                view.startAnimation(translateAnim);
            }
        }
    }

    private void moveItem(int startIndex, int index, boolean isSwap, boolean animateShake) {
        
        // resolveIndex finds the child that now shows slot index. That child animates from its
        // current offset to startIndex's slot. With isSwap, the mapping is recorded, and outside
        // swap mode the cached list and the adapter are swapped as well.
        if (startIndex != index) {
            int reverseIndex = resolveIndex(index);
            needShift = reverseIndex != index;
            final View shiftView = getChildAt(reverseIndex);
            FloatPoint startPoint = getOffset(index, reverseIndex);
            FloatPoint endPoint = getTranslation(startIndex, reverseIndex);
            if (shiftView != null && shiftView.getVisibility() == View.VISIBLE) {
                this.animateView(startPoint, endPoint, shiftView, animateShake, reverseIndex);
            }
            if (isSwap) {
                updateMapping(index, reverseIndex);
                if (!swapMode) {
                    swapPositions(startIndex, index);
                    notifySwap(startIndex, index);
                }
            }
        }
    }

    /**
     * Linear scan that returns the first key whose value matches the argument, or the argument
     * itself: with {5→4}, resolveIndex(4) is 5.
     */
    private int resolveIndex(int reverseIndex) {
        int index = reverseIndex;
        for (int i = 0; i < positionMap.size(); i++) {
            if (positionMap.valueAt(i) == reverseIndex) {
                index = positionMap.keyAt(i);
                break;
            }
        }
        return index;
    }

    private void init() {
        shakeAnimation = InterestAnimations.createShakeAnimation();
    }

    private void updateDragTarget(int touchX, int touchY) {
        // Shifts every item between the old and new target one step, with swap recording and
        // shaking, before the new target is stored.
        int tempDragTragetIndex = findDropIndex(touchX, touchY);
        shiftRange(targetIndex, tempDragTragetIndex, true, true);
        this.targetIndex = tempDragTragetIndex;
    }

    /**
     * Returns a 1-based column capped at the column count. With cellWidth 240, touchX 500 passes c
     * = 0, 1 and 2 and gives 3, while touchX 0 gives 1. findItemAt subtracts one to get a 0-based
     * column.
     */
    private int columnAt(int touchX) {
        int row = 0;
        for (int c = 0; c < columnsPerPage() && touchX >= cellWidth * c; c++, row++)
            ;
        return row;
    }

    private int truncate(float x) {
        return (int)x;
    }

    private FloatPoint getOffset(int index, int reverseIndex) {
        return needShift ? getTranslation(index, reverseIndex) : new FloatPoint(0, 0);
    }

    private boolean isDragging() {
        return draggedIndex != INVALID_INDEX;
    }

    /**
     * Returns a 0-based row, or -1 below the grid. With cellHeight 300, touchY 650 passes r = 1
     * and r = 2 and gives row 2. Any overflow is capped at the last row.
     */
    private int rowAt(int touchY) {
        int row = 0;
        if (this.height < touchY) {
            row = -1;
        } else {
            for (int r = 1; r <= rowsPerPage() && touchY >= cellHeight * r; r++, row++)
                ;
            if (row > rowsPerPage() - 1) {
                row = rowsPerPage() - 1;
            }
        }
        return row;
    }

    /**
     * Offsets are in child widths and heights, since each step adds spacing divided by child size.
     * The first branch covers a move across a page edge: one page step per index, plus a vertical
     * jump of rows minus one. Otherwise, with 3 columns and childWidth 200, index 4 to 3 gives a
     * column difference of 1, so dx = 1 + 20/200 = 1.1 and dy = 0.
     */
    private FloatPoint getTranslation(int index, int reverseIndex) {
        int indexDiff = index - reverseIndex;
        float dx;
        float dy;
        if ((indexDiff < 0 && (((index + 1) % perPageCount) == 0) || (indexDiff > 0 && (index % perPageCount) == 0))) {
            dx = ( indexDiff ) * ((horizontalSpacing * 2 + pageSpacing) * 1f / (childWidth * 1f) + 1);
            int kpersudos = rowsPerPage() - 1;
            dy = -(indexDiff) * (verticalSpacing * kpersudos * 1f / (childHeight * 1f) + kpersudos);
        } else {
            int columnDiffs = (index % columnsPerPage() - reverseIndex % columnsPerPage());
            int rowDiffs = (index / columnsPerPage() - reverseIndex / columnsPerPage());
            dx = columnDiffs * 1f + (columnDiffs * horizontalSpacing * 1f / (childWidth * 1f));
            dy = rowDiffs * 1f + (rowDiffs * verticalSpacing * 1f / (childHeight * 1f));
        }
        return new FloatPoint(dx, dy);
    }

    private void cancelPendingCheck() {
        if (pendingCheck != null) {
            handler.removeCallbacks(pendingCheck);
            pendingCheck = null;
        }
    }

    private int absoluteIndex(int relativeIndex) {
        // Page 1 at 12 per page turns relative index 4 into 16.
        int currentPage = currentPageIndex();
        return (currentPage * perPageCount) + relativeIndex;
    }

    final void onPageScrollLeft() {
        // Moves the dragged view to the right of its recorded start by one page width plus spacing
        // before telling the controller.
        setScrollOffset(true);
        pageController.onDragEnd();
    }

    private void updateMapping(int index, int reverseIndex) {
        // Order matters: reverseIndex first takes draggedIndex's old mapping (itself by default),
        // and only then is draggedIndex pointed at index.
        positionMap.put(reverseIndex, positionMap.get(draggedIndex, draggedIndex));
        positionMap.put(draggedIndex, index);
    }

    final void onPageScrollRight() {
        setScrollOffset(false);
        pageController.onDragStart();
    }

    /**
     * The animating flag blocks a second hide. INVISIBLE keeps the cell's slot, unlike GONE, which
     * layoutPage skips. Items up to the next page's first index then shift, and a runnable is
     * posted for 500 ms later.
     */
    final void hideDraggedItem(int index) {
        View draggedView = getChildAt(index);
        if (draggedView != null && !animating) {
            animating = true;
            draggedView.clearAnimation();
            draggedView.setVisibility(View.INVISIBLE);
            int firstRightIndex = getNextPageFirstIndex();
            shiftRange(index, firstRightIndex, true, false);
            scheduleHide(index);
        }
    }

    private void notifySwap(int index, int reverseIndex) {
        if (adapter != null) {
            adapter.swapItems(index, reverseIndex);
        }
    }

    private View getDraggedView() {
        return getChildAt(draggedIndex);
    }

    final int getNextPageFirstIndex() {
        // Clamped to the last child: on drag position 0 with 12 per page, 20 children give 12 and
        // 10 children give 9.
        int nextPageFirstIndex = ((pageController.getDragPosition() + 1) * perPageCount);
        if (nextPageFirstIndex >= getChildCount() - 1) {
            return getChildCount() - 1;
        }
        return nextPageFirstIndex;
    }

    private int getPerPageWidth() {
        return pageWidth + pageSpacing;
    }

    private int clampToPage(int index) {
        // An index off the controller's page becomes the last index of the previous page, or 0 on
        // page 0: page 2 at 12 per page turns index 5 into 23.
        if (index / perPageCount != pageController.getDragPosition()) {
            int clampIndex = pageController.getDragPosition() * perPageCount - 1;
            if (clampIndex < 0) {
                clampIndex = 0;
            }
            return clampIndex;
        }
        return index;
    }

    private int findDropIndex(int touchX, int touchY) {
        int index = findItemAt(touchX, touchY);
        // A miss or an index past the end becomes getChildCount(), one past the last child.
        if (index > getChildCount() - 1 || index == INVALID_INDEX) {
            index = getChildCount();
        }
        return index;
    }

    private void scheduleScroll() {
        // The runnable is built once and reused for every delayed post.
        if (scrollRunnable == null) {
            scrollRunnable = new NotifyDataRunnable(this);
        }
        handler.postDelayed(scrollRunnable, 500);
    }

    /**
     * Clears all drag state, tells the controller about the cancel only when one is set, and stops
     * every animation.
     */
    private void resetDrag() {
        this.dragActive = false;
        this.draggedIndex = -1;
        this.targetIndex = -1;
        this.positionMap.clear();
        this.needShift = false;
        if (hasPageController()) {
            pageController.onDragCancel();
        }
        this.touchStarted = false;
        swapMode = false;
        stopShaking();
    }

    private void scheduleHide(int index) {
        hideRunnable = new PageSwitchRunnable(this, index);
        handler.postDelayed(hideRunnable, 500);
    }

    private void updatePageMetrics(int width, int height) {
        // With 3 columns, 4 rows and 25 children, perPageCount is 12 and pageCount is ceil(25/12)
        // = 3.
        perPageCount = columnsPerPage() * rowsPerPage();
        pageWidth = width;
        pageCount = (int)Math.ceil(getChildCount() * 1.0 / perPageCount);
    }

    private void measureChildCells() {
        if (adapter != null) {
            childWidth = cellWidth - horizontalSpacing;
            childHeight = cellHeight - verticalSpacing;
            // AT_MOST lets children measure smaller, but layoutPage then forces the exact child
            // size. Without an adapter, a spec of 0 is UNSPECIFIED with size 0.
            final int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.AT_MOST);
            final int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST);
            measureChildren(childWidthSpec, childHeightSpec);
        } else {
            measureChildren(0, 0);
        }
    }

    private void layoutPage(int pageIndex, int itemsThisPage) {
        // Page 1 with pageWidth 720, pageSpacing 20 and horizontalSpacing 20 starts at left 760.
        // The loop counter is the item index within the page.
        int startLeft = (pageIndex * getPerPageWidth()) + horizontalSpacing;
        int startTop = verticalSpacing;
        int left = startLeft, top = startTop;
        for (int column = 0; column < itemsThisPage; column++) {
            View childView = getChildAt((pageIndex * perPageCount) + column);
            if (childView.getVisibility() == View.GONE) {
                // A GONE child leaves its position unused, so the next visible child takes that
                // cell.
                continue;
            }
            ViewGroup.LayoutParams params = childView.getLayoutParams();
            params.width = childWidth;
            params.height = childHeight;
            childView.layout(left, top, left + childWidth, top + childHeight);
            if ((column + 1) % columnsPerPage() == 0) {
                top += childHeight + verticalSpacing;
                left = startLeft;
            } else {
                left += childWidth + horizontalSpacing;
            }
        }
    }

    private void computeCellSize() {
        // Width 720, spacing 20 and 3 columns give cellWidth 700/3 = 233, and childWidth 213.
        cellWidth = (width - horizontalSpacing) / columnsPerPage();
        cellHeight = (height - verticalSpacing) / rowsPerPage();
    }

    public DragPageAdapter<?> getAdapter() {
        return adapter;
    }

    public int getChildCountWithoutAddView() {
        // Leaves out the last child, which onTouchRelease treats as the add cell.
        return getChildCount() - 1;
    }

    public int getChildHeight() {
        return childHeight;
    }

    public int getChildWidth() {
        return childWidth;
    }

    public int getPageNums() {
        return pageCount;
    }

    public int getPageSpacing() {
        return pageSpacing;
    }

    private void animateRange(int startIndex, int endIndex) {
        int nShifts = endIndex - startIndex;
        // Each child from startIndex through endIndex shakes while moving from its place by
        // getTranslation(i, i+1). With 3 columns and childWidth 200, child 4 gets dx = -1.1.
        for (int i = 0; i <= nShifts; i++) {
            int from = startIndex + i;
            int to = startIndex + i;
            final View shiftView = getChildAt(to);
            FloatPoint start = new FloatPoint(0, 0);
            FloatPoint end = getTranslation(from, to + 1);
            animateView(start, end, shiftView, true, 0);
        }
    }

    final void refreshViews() {
        // Only the first call, with an empty cache, fills childViews. Later calls offer cached
        // views for reuse, and indices past the cache get null. Visibility is forced back to
        // VISIBLE because hideDraggedItem leaves a child INVISIBLE.
        if (adapter != null) {
            clearAnimations();
            removeAllViews();
            resetDrag();
            boolean cached = childViews.size() == 0;
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                View childItem = null;
                if (!cached && i < childViews.size()) {
                    childItem = childViews.get(i);
                }
                childItem = adapter.getView(i, childItem, this);
                if (cached) {
                    childViews.add(childItem);
                }
                this.addView(childItem);
                if (childItem.getVisibility() != VISIBLE) {
                    childItem.setVisibility(VISIBLE);
                }
            }
        }
    }

    private void clearAnimations() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).clearAnimation();
        }
    }

    private void layoutPages() {
        int childCount = getChildCount();
        if (pageController != null && layoutPageCount != pageCount) {
            pageController.onDragPositionChanged(pageCount);
        }
        layoutPageCount = pageCount;
        // Full pages get perPageCount children and the last page gets the rest: 25 children at 12
        // per page lay out as 12, 12 and 1.
        for (int i = 0; i < pageCount; i++) {
            if (i < pageCount - 1) {
                layoutPage(i, perPageCount);
            } else {
                layoutPage(i, childCount - (perPageCount * i));
            }
        }
    }

    private boolean hasPageController() {
        return pageController != null;
    }

    private int currentPageIndex() {
        return hasPageController() ? pageController.getDragPosition() : 0;
    }

    private int columnsPerPage() {
        int columnNum = 1;
        if (hasPageController()) {
            // The controller's drag start index serves as an explicit column count. At -1 the
            // count is derived: width 720, spacing 20 and a column count of 240 give 700/260 =
            // 2.69, which becomes 3. When the controller's column count is 0, the result stays -1.
            columnNum = pageController.getDragStartIndex();
            if (columnNum == INVALID_INDEX && pageController.getColumnCount() != 0) {
                columnNum = (width - horizontalSpacing) / (pageController.getColumnCount() + horizontalSpacing);
                // 余下空间不少于0.65格时多算一列
                if (((width - horizontalSpacing) * 1.0f / (pageController.getColumnCount() + horizontalSpacing)) - (columnNum * 1.0f) >= 0.65f) {
                    columnNum += 1;
                }
            }

        } else {
            columnNum = this.defaultColumns;
        }
        return columnNum;
    }

    private int rowsPerPage() {
        int rowNum = 1;
        if (hasPageController()) {
            // Mirrors columnsPerPage, taking the drag end index as the row count and deriving rows
            // from height and item count when that index is -1.
            rowNum = pageController.getDragEndIndex();
            if (rowNum == INVALID_INDEX && pageController.getItemCount() != 0) {
                rowNum = (height - verticalSpacing) / (pageController.getItemCount() + verticalSpacing);
                if (((height - verticalSpacing) * 1.0f / (pageController.getItemCount() + verticalSpacing)) - (rowNum * 1.0f) >= 0.65f) {
                    rowNum += 1;
                }
            }
        } else {
            rowNum = defaultRows;
        }
        return rowNum;
    }

    private void setScrollOffset(boolean negative) {
        final View draggedView = getDraggedView();
        // Repositions from the bounds recorded in startDrag, not from the view's current place, so
        // repeated calls do not accumulate.
        if (isDragging() && draggedView != null) {
            int offset = pageWidth + getPageSpacing();
            if (!negative) {
                offset = -offset;
            }
            draggedView.layout(originalBounds.left + offset, originalBounds.top, originalBounds.right + offset, originalBounds.bottom);
        }
    }

    public void startShaking() {
        // Every child but the dragged one starts the same shared shake animation.
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            childAt.clearAnimation();
            if (i != draggedIndex) {
                childAt.startAnimation(shakeAnimation);
            }
        }
    }

    public void scrollToPage(int index) {
        // Clamps the index to the controller's page, moves items from one past the end down to it
        // without swap or shake, then schedules the delayed runnable.
        index = clampToPage(index);
        shiftRange(getChildCount(), index, false, false);
        scheduleScroll();
    }

    public void swapPositions(int from, int to) {
        // Out-of-range indices leave the cache unchanged.
        if (from >= 0 && from < childViews.size() && to >= 0 && to < childViews.size()) {
            Collections.swap(childViews, from, to);
        }
    }

    public void shiftRange(int startIndex, int endIndex, boolean isSwap, boolean animateShake) {
        // Walks one slot at a time: 2 to 5 calls moveItem(2,3), (3,4) and (4,5); 5 to 2 calls
        // (5,4), (4,3) and (3,2); equal indices do nothing.
        int nShifts = endIndex - startIndex;
        if (nShifts > 0) {
            for (int i = 0; i < nShifts; i++) {
                int index = startIndex + i;
                int reverseIndex = index + 1;
                moveItem(index, reverseIndex, isSwap, animateShake);
            }
        } else if (nShifts < 0) {
            for (int i = 0; i < -nShifts; i++) {
                int index = startIndex - i;
                int reverseIndex = index - 1;
                moveItem(index, reverseIndex, isSwap, animateShake);
            }
        }
    }

    public void recordTouchDown(MotionEvent ev) {
        touchDownX = truncate(ev.getX());
        touchDownY = (int)ev.getY();
    }

    public boolean startDrag(boolean magic) {
        // In swap mode, the target is one past the next page's first index. When that goes past
        // the end, getChildAt returns null and no bounds are recorded. The result is false in
        // every case.
        this.touchStarted = true;
        swapMode = magic;
        if (magic) {
            this.targetIndex = getNextPageFirstIndex() + 1;
        } else {
            targetIndex = findItemAt(touchDownX, touchDownY);
        }
        if (targetIndex != INVALID_INDEX) {
            this.draggedIndex = targetIndex;
            final View draggedView = getDraggedView();
            if (draggedView != null) {
                originalBounds.set(draggedView.getLeft(), draggedView.getTop(), draggedView.getRight(), draggedView.getBottom());
            }
            dragActive = true;
            if (hasPageController()) {
                pageController.onDragFinish();
            }
            startShaking();
        }

        return false;
    }

    public int findItemAt(int touchX, int touchY) {
        int index = INVALID_INDEX;
        // Combines the 1-based column with the 0-based row: 3 columns, column 2 and row 1 give
        // relative 2 + 3 - 1 = 4, which is 16 on page 1.
        int col = columnAt(touchX);
        int row = rowAt(touchY);
        if (row != INVALID_INDEX) {
            int tempIndex = absoluteIndex((col + (row * columnsPerPage())) - 1);
            if (tempIndex > getChildCount() - 1) {
                index = INVALID_INDEX;
            } else {
                index = tempIndex;
            }
        }
        return index;
    }

    public void stopShaking() {
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            childAt.clearAnimation();
        }
    }

    public void animateShiftFrom(int startIndex) {
        animateRange(startIndex, getNextPageFirstIndex());
    }

    public void onDragMove(MotionEvent event) {
        // Acts only while a drag is both active and holds an index; invalidate redraws for the new
        // touch point.
        if (dragActive && isDragging()) {
            touchX = truncate(event.getX());
            touchY = (int)event.getY();
            invalidate();
            if (swapMode) {
                updateDragTarget(touchX, touchY);
            }
        }
    }

    public void onTouchRelease(MotionEvent event) {
        // When nothing is being dragged, the release counts as a tap at the down point. A miss
        // yields -1, for which getChildAt returns null, so no click fires. The last child fires
        // the add listener only if no drag started since the last reset.
        cancelPendingCheck();
        scheduleScroll();
        if (swapMode) {
            int index = findItemAt(touchX, touchY);
            if (index != INVALID_INDEX) {
                int pageIndex = getNextPageFirstIndex();
                shiftRange(index, pageIndex + 1, false, false);
            }
        }
        if (!isDragging()) {
            int index = findItemAt(touchDownX, touchDownY);
            final View cellView = getChildAt(index);

            if (cellView != null) {
                if (index < getChildCount() - 1 && index >= 0) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, cellView, index, cellView.getId());
                    }
                } else if (index == getChildCount() - 1 && !touchStarted) {
                    if (addViewClickListener != null) {
                        addViewClickListener.onClick(cellView);
                    }
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutPages();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width from the scroll view overrides the spec, so width is one page. A zero size
        // returns early with the super's dimensions. With width 720, spacing 20 and 3 pages, the
        // measured width is 3·740 − 20 = 2200.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (widthSize == 0) {
            this.width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            this.width = widthSize;
        }

        this.height = MeasureSpec.getSize(heightMeasureSpec);
        if (this.height == 0) {
            this.height = getMinimumHeight();
        }

        if (width == 0 || height == 0) return;

        computeCellSize();
        measureChildCells();
        updatePageMetrics(width, height);
        setMeasuredDimension(((width + pageSpacing) * pageCount) - pageSpacing, height);

        if (adapter != null) {
            adapter.setPageCount(childWidth);
        }
    }

    public void setAdapter(DragPageAdapter<?> adapter) {
        // The observer is unregistered from the old adapter before the new one is registered, so
        // only the current adapter reaches dataObserver.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        refreshViews();
    }

    public void setHorizontalSpacing(int cellSpacing) {
        this.horizontalSpacing = cellSpacing;
    }

    public void setNumsColumn(int numsColumn) {
        this.defaultColumns = numsColumn;
    }

    public void setNumsRow(int numsRow) {
        this.defaultRows = numsRow;
    }

    public void setOnAddViewClickListener(OnClickListener l) {
        addViewClickListener = l;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setPageControler(DragSortListener controler) {
        pageController = controler;
    }

    public void setPageSpacing(int pageSpacing) {
        this.pageSpacing = pageSpacing;
    }

    public void setSwapLisener(GridChangeListener listener) {
        swapListener = listener;
    }

    public void setVerticalSpacing(int cellPadding) {
        this.verticalSpacing = cellPadding;
    }

    public void setWidthSize(int widthSize) {
        // Zero restores the use of the measure spec's width in onMeasure.
        this.widthSize = widthSize;
    }
}
