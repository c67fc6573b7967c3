/*
 * Adapter for a paged drag-sortable grid that edits, in place, the list subclasses return from
 * getItems. The most recently registered DragGridObserver is kept, so swaps, inserts and removal
 * notices reach it on top of the normal BaseAdapter notifications.
 */
package net.quameto.guluguluapp.ui.dragsortpagegrid;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 用于多页可移动布局的适配器
 */
public abstract class DragPageAdapter<T> extends BaseAdapter {
    /**
     * Stays null until a DragGridObserver registers; while null, the move, add and remove
     * callbacks are skipped.
     */
    private DragGridObserver observer;

    /**
     * item被移除时的监听
     */
    private ItemRemovedListener removeListener;

    public int pageCount;

    public abstract List<T> getItems();

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * 交换2个item
     *
     * @param draggedPosition 拖动对象对应的时序
     * @param targetPosition  目标对象
     */
    public void swapItems(int draggedPosition, int targetPosition) {
        List<T> items = getItems();
        // Both indices must lie in [0, size). An out-of-range swap is ignored and the observer
        // hears nothing.
        if (items != null &&
                (draggedPosition >= 0 && draggedPosition < items.size()) &&
                (targetPosition >= 0 && targetPosition < items.size())) {
            Collections.swap(items, draggedPosition, targetPosition);
            if (observer != null) {
                observer.onItemMoved(draggedPosition, targetPosition);
            }
        }
    }

    public void addItem(T obj, int position) {
        // Inserts only when an observer is registered; otherwise the call does nothing. List.add
        // throws when position is outside [0, size].
        if (observer != null && getItems() != null) {
            getItems().add(position, obj);
            observer.onItemAdded(position);
        }
    }

    /**
     * 移除position时序上的数据
     *
     * @param position 要移除的位置
     */
    public void removeItem(int position) {
        List<T> items = getItems();
        // Edits the list only and notifies nobody. GridHandler and PageHandler call
        // notifyDataSetChanged themselves afterwards.
        if (items != null && position < items.size() && position >= 0 && items.size() != 0) {
            items.remove(position);
        }
    }

    /**
     * The listener receives the item still at position, so this must run before removeItem shifts
     * the list. The observer is told even when the index is out of range.
     */
    public void onItemRemoved(int position) {
        if (removeListener != null) {
            List<T> items = getItems();
            if (items != null && items.size() > position) {
                removeListener.onItemRemoved(position, items.get(position));
            }
        }
        if (observer != null) {
            observer.onItemRemoved(position);
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        // Each new DragGridObserver replaces the previous one here, while BaseAdapter still keeps
        // every registered observer for notifyDataSetChanged.
        if (observer != null && observer instanceof DragGridObserver) {
            this.observer = (DragGridObserver) observer;
        }
    }

}
