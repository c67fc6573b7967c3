package net.quameto.guluguluapp.ui.dragsortpagegrid;

import android.database.DataSetObserver;

/**
 * 可拖拽布局的观察者
 * 与{@link DragPageAdapter}工作
 */
public abstract class DragGridObserver extends DataSetObserver {

    /**
     * 当item移除时
     *
     * @param position 被移除的位置
     */
    public void onItemRemoved(int position) {

    }

    /**
     * 当item移动时
     *
     * @param startIndex 起始位置
     * @param stopIndex  目标位置
     */
    public void onItemMoved(int startIndex, int stopIndex) {

    }

    /**
     * 当加入一项
     *
     * @param position 加入的位置
     */
    public void onItemAdded(int position) {

    }
}
