/*
 * Adapts a DragPageView to DragSortListener, so a grid can ask it for the current page and grid
 * shape and have it turn pages during a drag. Every answer is read live from the page's fields,
 * and page turns go through scrollToPage.
 */
package net.quameto.guluguluapp.ui.dragsortpagegrid;

class DragPageController implements DragSortListener {

    final DragPageView page;

    DragPageController(DragPageView view) {
        page = view;
    }

    /**
     * Reached from DragSortGridView2.scrollBackward. Moves one page back unless already on page 0.
     */
    @Override
    public void onDragStart() { // scrolling backward if possible
        if (hasPreviousPage()) {
            goToPage(page.currentPage - 1);
        }
    }

    public void goToPage(int pageNum) {
        page.scrollToPage(pageNum);
    }

    /**
     * Reached from scrollForward. Moves ahead only while items lie beyond the current page.
     */
    @Override
    public void onDragEnd() {
        if (hasNextPage()) {
            goToPage(page.currentPage + 1);
        }
    }

    /**
     * 通知位置上的一项被移除
     *
     * @param dragPosition 被移除的位置
     */
    @Override
    public void onDragPositionChanged(int dragPosition) {
        if (page.pageChangeListener != null) {
            page.pageChangeListener.onItemRemoved(dragPosition);
        }
    }

    /**
     * 获取当前页码作为拖拽中的位置
     */
    @Override
    public int getDragPosition() {
        return page.currentPage;
    }

    /**
     * 当拖拽取消时，允许父控件拦截事件
     */
    @Override
    public void onDragCancel() {
        page.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public void onDragFinish() {
        // Called when startDrag finds a child under the finger, so ancestors stop intercepting the
        // gesture.
        page.requestDisallowInterceptTouchEvent(true);
    }

    public boolean hasPreviousPage() {
        return page.currentPage > 0;
    }

    public boolean hasNextPage() {
        // Example: with 8 items per page on page 1 the threshold is 16, so 17 items allow a next
        // page and 16 do not.
        return (page.adapter != null) && 1 * page.itemsPerPage() * (page.currentPage + 1) < page.adapter.getCount();
    }

    @Override
    public int getDragStartIndex() {
        // DragSortGridView2 uses this value as its column count whenever a controller is set.
        return page.columnNums;
    }

    @Override
    public int getDragEndIndex() {
        // DragSortGridView2 uses this value as its row count whenever a controller is set.
        return page.rowNums;
    }

    @Override
    public int getColumnCount() {
        return page.startX;
    }

    @Override
    public int getItemCount() {
        return page.startY;
    }
}
