/*
 * Starts a circle operation from a public circle's state label, but only when the viewer is not
 * yet a member; taps from members do nothing.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.circle.bean.PublicCircleModel;
import net.quameto.guluguluapp.util.YoYoEnum;

class PublicCircleStateClickListener implements View.OnClickListener {
    final PublicCircleAdapter adapter;
    final PublicCircleModel model;
    final int groupPosition;
    final int childPosition;

    PublicCircleStateClickListener(PublicCircleAdapter adapter, PublicCircleModel model, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.model = model;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View view)
    {
        // memberType is read from the captured model, which handleMemberJoin updates in place
        // after a successful join.
        if(YoYoEnum.CircleMemberType.isNoMember(model.memberType)) {
            CircleOperator utils = this.adapter.getOperateUtils();
            // Passing the adapter's handler routes the result to handleMemberJoin, which updates
            // memberType and redraws the list.
            utils.initialize(this.adapter.context, this.adapter.handler);
            utils.operateCircle(groupPosition, childPosition, model.memberType, model.id);
        }
    }
}
