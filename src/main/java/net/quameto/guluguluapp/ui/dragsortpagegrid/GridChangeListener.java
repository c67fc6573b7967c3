package net.quameto.guluguluapp.ui.dragsortpagegrid;

/**
 * Receives item swaps during a drag and page changes.
 */
public interface GridChangeListener {

    /**
     * hover位置与移动起始位置交换会被触发
     *
     * @param moveFromPos start 原始位置
     * @param moveToPos   target
     */
    public void onItemMoved(int moveFromPos, int moveToPos);

    public void onPageChanged(int direction);

}
