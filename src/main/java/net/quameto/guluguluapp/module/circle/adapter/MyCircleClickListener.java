/*
 * On click, opens CircleDetailActivity for the circle stored as the clicked view's tag, passing
 * its id and name, the adapter's dividerHeight and false.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.circle.bean.MyInterestingCircleModel;

 class MyCircleClickListener implements View.OnClickListener{

    final MyCircleListAdapter adapter;

    MyCircleClickListener(MyCircleListAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {

        // The tag must be a MyInterestingCircleModel; MyCircleListAdapter sets it on every bind
        // before attaching this listener.
        MyInterestingCircleModel item = (MyInterestingCircleModel) v.getTag();

        CircleDetailActivity.startWithName(adapter.context, item.id, item.name, adapter.dividerHeight, false);
    }
}
