/*
 * Lays out adapter-built child views as a horizontally paged grid and lets the user drag one cell
 * to a new slot, animating the cells it passes. Touches arrive through onTouch, which
 * onInterceptTouchEvent also calls. A down records page-local coordinates, and a move past
 * moveSlop or a long click starts a drag. Later moves re-lay the dragged view and shift items one
 * adjacent swap at a time. An up either reports a click or ends the drag and rebuilds the children
 * from the adapter. Each swap reorders the adapter list at once while the child views stay put,
 * with positionMap tracking the remapping. When a DragSortListener controller is set it supplies
 * the page offset and the column and row counts; removals are finished later through the shared
 * handler.
 */
package net.quameto.guluguluapp.ui.dragsortpagegrid;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.ui.interest.FloatPoint;
import net.quameto.guluguluapp.ui.interest.InterestAnimations;
import net.quameto.guluguluapp.util.ScreenUtils;

public class DragSortGridView2 extends ViewGroup implements View.OnLongClickListener,
        View.OnTouchListener {

    /**
     * Extra offset above the first row, used by both layoutChildren and layoutPage.
     */
    private static final int DEFAULT_GAP = ScreenUtils.dpToPx(6.0F);

    /**
     * Default for bottomPadding. Drag y is clamped to stay this far above contentHeight.
     */
    public static final int DEFAULT_BOTTOM_PADDING = ScreenUtils.dpToPx(6.0F);

    /**
     * Package-visible so GridHandler can remove items and call notifyDataSetChanged.
     */
    DragPageAdapter<?> adapter;

    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * 可以拖拽
     */
    private boolean dragEnabled;

    /**
     * 正在拖拽
     */
    private boolean dragging = false;

    /**
     * Set by swapItems when the target slot was already remapped. computeOffset then starts that
     * child's animation from its earlier offset instead of (0, 0).
     */
    private boolean moved;

    private Animation shakeAnimation;

    private Runnable longPressRunnable;

    /**
     * 当前处于拖拽中的位置
     */
    private int dragPosition = -1;

    /**
     * 位置映射，key是当前时序，value是childView的位置
     */
    SparseIntArray positionMap = new SparseIntArray();

    /**
     * 手指移动到的位置
     */
    private int hoverPosition = -1;

    /**
     * Set by onLongClick so the following up is not reported as a click; reset on every up.
     */
    private boolean longClicked;
    private int pageSpacing;// 页间距
    // 行数
    private int numRows;
    // 列数
    private int numColumns;
    // 格子高度
    private int cellHeight;
    // 格子宽度
    private int cellWidth;
    // 内容高度
    private int contentHeight;
    // 可用宽度
    private int availableWidth;
    // 每个格子的宽度
    private int itemWidth;
    // 每个格子的高度
    private int itemHeight;
    /**
     * Page-local coordinates of the last down (see adjustX). GridHandler overwrites both with
     * moveX/moveY after a page turn so later moves measure from there.
     */
    int downX;
    int downY;
    private int horizontalSpacing;// 水平间距
    private int verticalSpacing;// 竖直间距
    // 页数
    private int pageCount = 1;
    // 页宽度
    private int pageWidth;
    // 每页格子数
    private int itemsPerPage;
    // 底部留空
    private int bottomPadding = DEFAULT_BOTTOM_PADDING;

    /**
     * Last drag point, page-local and clamped; package-visible for GridHandler.
     */
    int moveX;
    int moveY;

    /**
     * When set, it overrides the page offset, column count and row count used throughout.
     */
    private DragSortListener pageController;

    /**
     * 拖动的View边界
     */
    private Rect draggedRect = new Rect();

    /**
     * 判定为点击时手指允许移动的最大距离
     */
    private static int clickSlop = 10;
    /**
     * 开始拖拽时手指需要移动的最小距离
     */
    private static int moveSlop = 5;

    /**
     * Serves the delayed removal message and the page-turn messages; GridHandler reads and writes
     * this view's package fields.
     */
    BaseGridHandler handler = new GridHandler(this);

    /**
     * Pending delayed removal; GridHandler cancels and clears it once the removal has run.
     */
    Runnable pageSwitchRunnable;

    public DragSortGridView2(Context context) {
        super(context);
        init();
    }

    public DragSortGridView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 缓存adapter生成的childView
     */
    List<View> viewCache = new ArrayList<View>();

    public void addChild(View v) {
        addView(v);
    }

    /**
     * Subtracts whole page strides to make x page-local. Example: pageWidth 300, pageSpacing 20
     * and page offset 2 turn x 700 into 60.
     */
    private int adjustX(float x) {
        return (int) x - getPerPageWidth() * getPageOffset();
    }

    /**
     * An UNSPECIFIED width spec carries no usable size, so the display width is used instead.
     */
    private int resolveWidth(int widthMode, int currentWidth, Display display) {
        // 未指定宽度时使用屏幕宽度
        return widthMode == MeasureSpec.UNSPECIFIED ? display.getWidth() : currentWidth;
    }

    /**
     * The view listens to its own touches and long clicks. The single shake animation instance is
     * shared by every child in startShakeAnimations.
     */
    private void init() {
        this.setOnTouchListener(this);
        this.setOnLongClickListener(this);
        shakeAnimation = InterestAnimations.createShakeAnimation();
    }

    /**
     * Centres the dragged child on the page-local point, adding the page offset back to get
     * absolute x. The top is clamped to at least 10% of itemHeight, and the bottom to
     * contentHeight plus half that margin. When the bottom clamps, the top is pulled up so the
     * view keeps its full height. Example: itemHeight 100, contentHeight 500 and y 480 give top
     * 430; the bottom clamps to 505 and dragTop becomes 405.
     */
    private void layoutDraggedView(int x, int y) {
        View dragged = getDraggedView();
        if (dragged != null) {
            final int MIN_Y = (int) (itemHeight * 0.1f);
            final int left = x - itemWidth / 2 + getPerPageWidth() * getPageOffset();
            final int top = (y - itemHeight / 2 < MIN_Y) ? MIN_Y : y - itemHeight / 2;
            final int right = left + itemWidth;
            final int bottom = (top + itemHeight > contentHeight + MIN_Y / 2) ? contentHeight + MIN_Y / 2
                    : top + itemHeight;
            final int dragTop = (bottom == contentHeight + MIN_Y / 2) ? contentHeight + MIN_Y / 2 - itemHeight : top;
            dragged.layout(left, dragTop, right, bottom);

            // Saved so setScrollOffset can shift this same rectangle by one page when the page
            // turns.
            draggedRect.set(left, dragTop, right, bottom);
        }
    }

    /**
     * Stored page-local so onDragMove and onTouchUp compare against moves in the same frame.
     */
    private void recordDownPosition(MotionEvent ev) {
        downX = adjustX(ev.getX());
        downY = (int) ev.getY();
    }

    // 递归设置vg及父vg是否禁止拦截touch event
    private void setParentsDisallowIntercept(ViewParent vg, boolean disallow) {
        if (vg != null) {
            vg.requestDisallowInterceptTouchEvent(disallow);
            setParentsDisallowIntercept(vg.getParent(), disallow);
        }
    }

    /**
     * Replaces any running animation on v with a set that shakes and moves along a curve from
     * start to end; the set shares one interpolator.
     */
    private void animateView(FloatPoint start, FloatPoint end, View v) {
        if (v != null) {
            v.clearAnimation();
            TranslateAnimation translate = InterestAnimations.createCurveMove(start, end);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(InterestAnimations.createShakeAnimation());
            animationSet.addAnimation(translate);
            v.startAnimation(animationSet);
        }
    }

    /**
     * 查找position在positionMap中对应的位置
     */
    private int mapPosition(int position) {
        // Reverse lookup that returns the key whose value equals position, or position itself when
        // nothing maps to it. Example: with {3->5}, mapPosition(5) returns 3.
        int mapPosition = position;
        for (int i = 0; i < positionMap.size(); i++) {
            int value = positionMap.valueAt(i);
            if (value == position) {
                mapPosition = positionMap.keyAt(i);
                break;
            }
        }
        return mapPosition;
    }

    /**
     * 给除拖拽中以外的所有child view执行抖动动画
     */
    private void startShakeAnimations() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.clearAnimation();
            // Outside a drag dragPosition is -1, so every child shakes.
            if (i != dragPosition) {
                v.startAnimation(shakeAnimation);
            }
        }
    }

    /**
     * 更新拖拽目标，即手指移动到的图标位置
     */
    private void updateDragTarget(int moveX, int moveY) {
        int newHoverPosition = findDropIndex(moveX, moveY);
        // Moves the item from the previous hover slot to the new one through adjacent swaps;
        // nothing happens when the slot is unchanged.
        shiftItems(hoverPosition, newHoverPosition);
        hoverPosition = newHoverPosition;
    }

    /**
     * 移动过程中的拖动触发
     */
    private void onDragMove(MotionEvent ev) {
        // A move beyond moveSlop in either axis starts the drag even without a long press; both
        // x values are compared page-local.
        if (!dragging && (Math.abs(adjustX(ev.getX()) - downX) > moveSlop || Math.abs(ev.getY() - downY) > moveSlop)) {
            startDrag();
        }
        // Moves are tracked only after startDrag found a child under the down point. A drag begun
        // on empty space leaves dragPosition at -1, and its moves are ignored.
        if (isDragActive() && dragEnabled) {
            moveX = adjustX(ev.getX());
            moveY = (int) ev.getY();
            // Keeps the dragged cell out of the bottom padding strip.
            if (moveY > contentHeight - bottomPadding) {
                moveY = contentHeight - bottomPadding;
            }
            invalidate();
            layoutDraggedView(moveX, moveY);
            updateDragTarget(moveX, moveY);
        }
    }

    /**
     * x属于第几列
     *
     * @param x 基于控件左上角的x坐标,以0开始
     * @return 第几列,以1开始
     */
    private int pageOfX(int x) {
        int page = 0;
        // Counts column edges at or left of x, capped at the column count. Example: cellWidth 100
        // and x 250 give 3, and any x of 0 or more gives at least 1.
        for (int i = 0; i < getNumColumns() && x >= this.cellWidth * i; i++) {
            page++;
        }
        return page;
    }

    /**
     * y属于第几行
     *
     * @param y 基于控件左上角的y坐标,以0开始
     * @return 第几行,以0开始
     */
    private int pageOfY(int y) {
        int page = 0;
        // Counts row boundaries at or above y, capped at the row count. Example: cellHeight 100
        // and y 250 give 2.
        for (int i = 1; i <= getNumRows() && y >= this.cellHeight * i; i++) {
            page++;
        }
        return page;
    }

    /**
     * 逐个交换，把origPos上的图标移动到newPos
     *
     * @param origPos 初始位置
     * @param newPos  移动到的位置
     */
    private void shiftItems(int origPos, int newPos) {
        // Each step swaps neighbours. Moving 2 to 5 swaps (2,3), (3,4), (4,5); moving 5 to 2 swaps
        // (5,4), (4,3), (3,2).
        int delta = newPos - origPos;
        if (delta > 0) {
            for (int pos = 0; pos < delta; pos++) {
                swapItems(origPos + pos, origPos + pos + 1);
            }
        } else if (delta < 0) {
            for (int pos = 0; pos < -delta; pos++) {
                swapItems(origPos - pos, origPos - pos - 1);
            }
        }
    }

    /**
     * 当手指抬起时
     */
    private void onTouchUp(MotionEvent ev) {
        // Ends any gesture. It cancels the pending long press and hands interception back to
        // ancestors. It reports a click only when no long click fired and the finger stayed within
        // clickSlop. Then it resets all drag state.
        cancelPendingLongPress();
        setDisallowInterceptTouchEvent(false);
        if (!longClicked && Math.abs(adjustX(ev.getX()) - downX) < clickSlop && Math.abs(ev.getY() - downY) < clickSlop) {
            // The click position comes from the down point. A tap on empty space gives -1, for
            // which getChildAt returns null, so no click is sent.
            int position = findPositionAt(downX, downY);
            View item = getChildAt(position);
            if (item != null && itemClickListener != null) {
                // The AdapterView argument is always null here, so listeners must not rely on it.
                itemClickListener.onItemClick(null, item, position, item.getId());
            }
        }
        dragPosition = -1;
        hoverPosition = -1;
        positionMap.clear();
        moved = false;
        longClicked = false;
        if (hasPageController()) {
            pageController.onDragCancel();
        }
        // During a drag only the adapter list was reordered, so the refresh rebuilds the children
        // in the new order.
        if (adapter != null && dragging) {
            adapter.notifyDataSetChanged();
        }
        dragging = false;
    }

    /**
     * 交换2个view
     */
    private void swapItems(int startIndex, int stopIndex) {
        // Finds the child currently shown at stopIndex through positionMap and animates it toward
        // startIndex's slot. It then records the remap and swaps the adapter entries at once.
        if (startIndex != stopIndex) {
            int mapStop = mapPosition(stopIndex);
            // True when stopIndex was already remapped, so the new animation continues from that
            // child's earlier offset.
            moved = mapStop != stopIndex;
            View target = getChildAt(mapStop);
            FloatPoint startPos = computeOffset(stopIndex, mapStop);
            FloatPoint endPos = computeMoveOffset(startIndex, mapStop);
            animateView(startPos, endPos, target);
            updatePositionMap(stopIndex, mapStop);
            notifyMove(startIndex, stopIndex);
        }
    }

    /**
     * @return returns true if a drag is currently active
     */
    private boolean isDragActive() {
        return dragPosition != -1;
    }

    /**
     * Adds the items on earlier pages. Example: with 8 items per page on page 2, page-local 3
     * becomes 19.
     */
    private int toAbsolutePosition(int tempP) {
        return getPageOffset() * itemsPerPage + tempP;
    }

    private FloatPoint computeOffset(int start, int stop) {
        FloatPoint offset;
        if (moved) {
            offset = computeMoveOffset(start, stop);
        } else {
            offset = new FloatPoint(0, 0);
        }
        return offset;
    }

    /**
     * 开始拖拽
     */
    private void startDrag() {
        // Runs once per gesture. If the down point hit no child the dragging flag is still set,
        // but dragPosition stays -1 until the next up.
        if (!dragging && dragEnabled) {
            dragging = true;
            hoverPosition = findPositionAt(downX, downY);
            if (hoverPosition > getChildCount() - 1 || hoverPosition == -1) {
                setDisallowInterceptTouchEvent(false);
            } else {
                setDisallowInterceptTouchEvent(true);
                // The dragged child keeps this index for the whole gesture, because children are
                // not reordered until the refresh on up.
                dragPosition = hoverPosition;
                animateDraggedView();
                if (hasPageController()) {
                    pageController.onDragFinish();
                }
            }
        }
    }

    /**
     * 给拖拽中的view设置动画
     */
    private void animateDraggedView() {
        if (isDragActive()) {
            View dragged = getChildAt(dragPosition);
            if (dragged != null) {
                dragged.clearAnimation();
                dragged.setAnimation(InterestAnimations.createPressAnimation(itemWidth, itemHeight));
            }
        }
    }

    /**
     * 计算移动偏移,即拖动前与拖动后的偏移距离
     *
     * @param start 旧的图标位置
     * @param stop  放置的时序位置
     * @return 偏移点
     */
    private FloatPoint computeMoveOffset(int start, int stop) {
        float translateX;
        float translateY;

        // Offsets are in item sizes: one column step is 1 plus horizontalSpacing/itemWidth.
        int delta = start - stop;
        // This branch covers a move across a page edge: either the last slot on its page moving
        // forward, or the first slot moving back. X then spans an item plus the page and
        // horizontal spacing, and y crosses the other rows.
        if (delta < 0 && (start + 1) % itemsPerPage == 0 || (delta > 0 && start % itemsPerPage == 0)) {
            translateX = delta * ((horizontalSpacing + pageSpacing) * 1.0F / (itemWidth * 1.0F) + 1.0F);
            int rows = getNumRows() - 1;
            translateY = -delta * (rows * verticalSpacing * 1.0F / (itemHeight * 1.0F) + rows);
        } else {
            // Otherwise the offset is the column and row difference, each widened by its spacing
            // ratio. Example: 4 columns, 8 per page, start 5, stop 2, item 100x100, spacing 10 and
            // 20 give delta1 -1 and delta2 1, so (-1.1, 1.2).
            int delta1 = start % getNumColumns() - stop % getNumColumns();
            int delta2 = start / getNumColumns() - stop / getNumColumns();
            translateX = delta1 * 1.0F + delta1 * horizontalSpacing * 1.0F / (itemWidth * 1.0F);
            translateY = delta2 * 1.0F + delta2 * verticalSpacing * 1.0F / (itemHeight * 1.0F);
        }
        return new FloatPoint(translateX, translateY);
    }

    private void cancelPendingLongPress() {
        if (longPressRunnable != null) {
            handler.removeCallbacks(longPressRunnable);
            longPressRunnable = null;
        }
    }

    /**
     * The removal runs 500 ms later, after shiftItems has started its animations. GridHandler
     * completes it on message 20.
     */
    private void schedulePageSwitch(int position) {
        pageSwitchRunnable = new GridPageSwitchRunnable(this, position);
        handler.postDelayed(pageSwitchRunnable, 500);
    }

    /**
     * Reached from GridHandler message 18. Shifts the dragged view one page right and lets the
     * controller turn the page; pageController must be set.
     */
    final void scrollForward() {
        setScrollOffset(true);
        pageController.onDragEnd();
    }

    /**
     * 更新位置Map，记录移过来的child需要初始化的位置及被移动的child的位置
     */
    private void updatePositionMap(int origPos, int newPos) {
        // The slot newPos takes whatever child the dragged slot mapped to, or the dragged child
        // itself if it was unmapped. The dragged slot then maps to origPos. Example: with
        // dragPosition 2, updatePositionMap(3, 3) yields {3->2, 2->3}.
        positionMap.put(newPos, positionMap.get(dragPosition, dragPosition));
        positionMap.put(dragPosition, origPos);
    }

    private View getDraggedView() {
        return getChildAt(dragPosition);
    }

    /**
     * One page stride: the page width plus the gap between pages.
     */
    private int getPerPageWidth() {
        return pageWidth + pageSpacing;
    }

    /**
     * 向前滚动
     */
    final void scrollBackward() {
        // Reached from GridHandler message 19; pageController must be set.
        setScrollOffset(false);
        pageController.onDragStart();
    }

    /**
     * 通知数据已变动
     */
    private void notifyMove(int origPos, int newPos) {
        // During a drag the adapter order runs ahead of the child order until onTouchUp refreshes.
        if (adapter != null) {
            adapter.swapItems(origPos, newPos);
        }
    }

    /**
     * 移动过程中,x,y位置对应的图标的position
     *
     * @return 图标的position
     */
    private int findDropIndex(int x, int y) {
        int index = findPositionAt(x, y);
        // A point past the last child or off the grid snaps to the last child, so dragging into
        // empty space moves the item to the end.
        if (index > getChildCount() - 1 || index == -1) {
            index = getChildCount() - 1;
        }
        return index;
    }

    /**
     * 生成child View的位置
     */
    private void layoutChildren() {
        // Provisional pass run from onMeasure: it stacks children in equal column widths only to
        // derive contentHeight. onLayout later places them with layoutPage.
        int paddingLeft = getPaddingLeft(), left = paddingLeft;

        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop(), height = paddingTop + verticalSpacing + DEFAULT_GAP;

        int cloumn = getNumColumns();
        // Zero columns count as one, which avoids division by zero.
        int columnWidth = availableWidth / (cloumn == 0 ? 1 : cloumn);
        int rowHeight = 0;
        int topHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(0, 0);
            int childHeight = child.getMeasuredHeight();
            // Wraps to a new row when the next column would pass the available width.
            if (left + columnWidth + paddingRight > availableWidth) {
                left = paddingLeft;
                height += verticalSpacing + childHeight;
                rowHeight = 0;
                topHeight = 0;
            }
            // 最高高度
            rowHeight = Math.max(childHeight, rowHeight);
            if (topHeight == 0) {
                topHeight = rowHeight;
            }
            // When a later child in the row is taller than the first, the running top moves down
            // by the difference.
            if (rowHeight > topHeight) {
                height = height + (rowHeight - topHeight);
                topHeight = rowHeight;
            }
            child.layout(left, height, left + columnWidth, height + rowHeight);
            left += horizontalSpacing + columnWidth;
        }
        // Adds the last row, spacing, bottom padding and bottomPadding. The result replaces the
        // spec height that onMeasure stored earlier.
        height += verticalSpacing + rowHeight + getPaddingBottom() + bottomPadding;
        contentHeight = height;
    }

    /**
     * 确定x,y坐标,查找点击的位置对应的view
     */
    private int findPositionAt(int x, int y) {
        // Combines the 1-based column and 0-based row into a page-local index, then adds earlier
        // pages. Example: 4 columns on page 0, column 3 and row 1 give 3 + 4 - 1 = 6. An index
        // past the last child returns -1.
        int page = toAbsolutePosition(pageOfX(x) + pageOfY(y) * getNumColumns() - 1);
        if (page > getChildCount() - 1) {
            page = -1;
        }
        return page;
    }

    /**
     * 分别测量各个格子的大小
     */
    private void measureCells() {
        if (adapter != null) {
            // Item size is cell size minus spacing. Children are measured AT_MOST that size, and
            // layoutPage reuses itemWidth.
            itemWidth = cellWidth - horizontalSpacing;
            itemHeight = cellHeight - verticalSpacing;
            int itemWidthMeasureSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.AT_MOST);
            int itemHeightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.AT_MOST);
            measureChildren(itemWidthMeasureSpec, itemHeightMeasureSpec);
        } else {
            // Without an adapter, children get a zero (UNSPECIFIED) spec.
            measureChildren(0, 0);
        }

    }

    /**
     * Reloads and invalidates the child views and cached views, to make sure changes to the
     * underlying data, such as child view type are reflected in this view
     */
    final void refreshViews() {
        if (adapter != null) {
            clearAllAnimations();
            removeAllViews();
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                View v;
                boolean cached = false;
                // Views are reused by index: position i gets cached view i as convertView. Only
                // views for positions beyond the cache length are appended.
                if (viewCache.size() > i) {
                    cached = true;
                }
                v = adapter.getView(i, cached ? viewCache.get(i) : null, this);
                if (!cached) viewCache.add(v);

                addChild(v);
            }
            // Outside a drag every child starts shaking here.
            if (dragEnabled) {
                startShakeAnimations();
            }
            invalidate();
        }
    }

    private void updatePageDimensions(int pageWidth, int pageHeight) {
        itemsPerPage = getNumColumns() * getNumRows();
        this.pageWidth = pageWidth;
        // Example: 13 children with 4 columns and 2 rows give 8 per page and 2 pages.
        pageCount = (int) Math.ceil(getChildCount() * 1.0 / itemsPerPage);
    }

    /**
     * 清除所有的动画
     */
    private void clearAllAnimations() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
        for (int i = 0; i < viewCache.size(); i++) {
            viewCache.get(i).clearAnimation();
        }
    }

    /**
     * 查询网格布局，计算每个格子的宽度和高度
     *
     * @param pageWidth  页宽度
     * @param pageHeight 页高度
     */
    private void computePageGrid(int pageWidth, int pageHeight) {
        int numColumns = getNumColumns();
        // Zero columns or rows give a cell size of zero instead of dividing.
        cellWidth = numColumns > 0 ? pageWidth / numColumns : 0;
        int numRows = getNumRows();
        cellHeight = numRows > 0 ? pageHeight / numRows : 0;
    }

    /**
     * updates the layout of each page so that children are in their correct positions
     */
    private void layoutPages() {
        int childCount = getChildCount();
        // Every page but the last is full, and the last takes the remainder. Example: 13 children
        // at 8 per page lay out 8 on page 0 and 5 on page 1.
        int pageCount = (int) Math.ceil(childCount * 1.0 / itemsPerPage);
        for (int i = 0; i < pageCount; i++) {
            if (i < pageCount - 1) {
                layoutPage(i, itemsPerPage);
            } else {
                layoutPage(i, childCount - (itemsPerPage * i));
            }
        }
    }

    /**
     * updates the layout of a single page
     *
     * @param page       页码
     * @param childCount 该页的child数量
     */
    private void layoutPage(int page, int childCount) {
        // Each page starts one stride further right, indented by horizontalSpacing. Rows begin
        // DEFAULT_GAP below the top padding plus verticalSpacing.
        int startLeft = getPerPageWidth() * page + horizontalSpacing;
        int itemTop = getPaddingTop() + verticalSpacing;
        int itemLeft = startLeft;
        int itemBottom = DEFAULT_GAP + itemTop;
        int elementHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt((itemsPerPage * page) + i);
            // A hidden child does not advance itemLeft, so later children in its row slide left,
            // while row breaks still count every index i.
            if (child.getVisibility() == View.VISIBLE) {
                child.setMinimumWidth(itemWidth);
                // Row height is the tallest child so far in the row, reset at each row break.
                elementHeight = Math.max(child.getMeasuredHeight(), elementHeight);
                child.layout(itemLeft, itemBottom, itemLeft + itemWidth, itemBottom + elementHeight);
                itemLeft = itemLeft + (itemWidth + horizontalSpacing);
                if ((i + 1) % getNumColumns() == 0) {
                    itemBottom = itemBottom + elementHeight + verticalSpacing;
                    itemLeft = startLeft;
                    elementHeight = 0;
                }
            }

        }
    }

    private boolean hasPageController() {
        return pageController != null;
    }

    private int getPageOffset() {
        // Without a controller the view behaves as page 0.
        return hasPageController() ? pageController.getDragPosition() : 0;
    }

    private int getNumColumns() {
        return hasPageController() ? pageController.getDragStartIndex() : numColumns;
    }

    private int getNumRows() {
        return hasPageController() ? pageController.getDragEndIndex() : numRows;
    }

    private void setDisallowInterceptTouchEvent(boolean disable) {
        setParentsDisallowIntercept(getParent(), disable);
    }

    private void setScrollOffset(boolean right) {
        View dragged = getDraggedView();
        if (isDragActive() && dragged != null) {
            // Moves the dragged view one page stride right or left from its last dragged
            // rectangle.
            int scrollOffset = pageWidth + getPageSpacing();
            if (!right) scrollOffset = -scrollOffset;

            dragged.layout(draggedRect.left + scrollOffset, draggedRect.top, draggedRect.right + scrollOffset,
                    draggedRect.bottom);
        }
    }

    /**
     * 查找view在child中的位置，找不到时返回-1
     */
    private int findChildIndex(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (view != null && view.equals(child)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 移除指定位置的child
     *
     * @param position child的位置
     */
    public void removeChildAt(int position) {
        View actualChild = getChildAt(position);
        removeViewWithAnimation(actualChild);
    }

    public void removeViewWithAnimation(View view) {
        if (view != null) {
            int itemIndex = findChildIndex(view);
            if (itemIndex != -1) {
                view.clearAnimation();
                view.setVisibility(INVISIBLE);
                // Hides the child and bubbles it to the last slot with swaps, so later items slide
                // back one slot. GridHandler then removes the adapter's last item and this view.
                shiftItems(itemIndex, getChildCount() - 1);
                schedulePageSwitch(itemIndex);
            }
        }
    }

    public DragPageAdapter<?> getAdapter() {
        return adapter;
    }

    public int getChildCountWithoutAddView() {
        return getChildCount();
    }

    public int getPageSpacing() {
        return pageSpacing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Runs the same logic as onTouch, so a drag is seen even over children. Once a drag is
        // active, returning true takes the rest of the gesture from them.
        return onTouch(null, ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Ignores the given bounds; placement comes from the cell sizes computed in onMeasure.
        layoutPages();
    }

    @Override
    public boolean onLongClick(View view) {
        longClicked = true;
        startDrag();
        // Returns false, so the long click is not reported as consumed.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        contentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        availableWidth = resolveWidth(widthMode, availableWidth, display);

        // layoutChildren replaces contentHeight, and computePageGrid then divides that new height
        // among the rows, so this order matters.
        layoutChildren();
        computePageGrid(availableWidth, contentHeight);
        measureCells();
        updatePageDimensions(availableWidth, contentHeight);
        // Width spans all pages. Example: width 300, pageSpacing 20 and 3 pages give 3*320-20 =
        // 940.
        super.setMeasuredDimension((availableWidth + pageSpacing) * pageCount - pageSpacing, contentHeight);
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                recordDownPosition(ev);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                onDragMove(ev);
                break;
        }
        // Consumes touches only while a drag is under way, so other touches are not consumed here.
        return isDragActive();
    }

    public void setAdapter(DragPageAdapter<?> adapter) {
        // Moves the observer from the old adapter to the new one before rebuilding. With a null
        // adapter, refreshViews leaves the existing children in place.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataObserver);
        }
        refreshViews();
    }

    /**
     * 重置底部留空
     *
     * @param padding 底部留空
     */
    public void setBottomPadding(int padding) {
        bottomPadding = padding;
    }

    /**
     * Applies to the next drag. Shaking begins only at the next refreshViews.
     */
    public void setDragAble(boolean dragable) {
        this.dragEnabled = dragable;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    /**
     * Ignored while a page controller is set, because getNumColumns then asks the controller.
     */
    public void setNumsColumn(int nums) {
        numColumns = nums;
    }

    /**
     * Ignored while a page controller is set, because getNumRows then asks the controller.
     */
    public void setNumsRow(int nums) {
        numRows = nums;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setPageControler(DragSortListener listener) {
        pageController = listener;
    }

    /**
     * @param pageSpacing 页间距
     */
    public void setPageSpacing(int pageSpacing) {
        this.pageSpacing = pageSpacing;
    }

    public void setVerticalSpacing(int spacing) {
        verticalSpacing = spacing;
    }

    /**
     * Registered in setAdapter. It routes removals to removeChildAt and data changes to
     * refreshViews.
     */
    private final DragGridObserver dataObserver = new GridObserver(this);
}
