package net.quameto.guluguluapp.ui.dragsortpagegrid;

/**
 * Callback given the position and data of an item about to be removed.
 */
public interface ItemRemovedListener {

    /**
     * 观察中的一项已经被移除
     *
     * @param currentPosition 被移除的位置
     * @param obj             被移除的数据
     */
    void onItemRemoved(int currentPosition, Object obj);

}
