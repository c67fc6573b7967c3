/*
 * Callback that receives the reordered list and both swapped positions after a drag.
 */
package net.quameto.guluguluapp.module;

import java.util.List;

import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModel;

public interface OnOrderChangedListener {
    public void onOrderChanged(List<FindCircleByUserNameModel> models, int positionFrom, int positionTo);
}
