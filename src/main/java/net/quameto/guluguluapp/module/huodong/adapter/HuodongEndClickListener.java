package net.quameto.guluguluapp.module.huodong.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.quameto.guluguluapp.module.huodong.activity.HuodongEndSubmitActivity;

/**
 * Handler for the end button, chosen by label. A label containing "终止活动" opens the submit screen;
 * anything else asks to confirm code 0 with huodongId.
 */
class HuodongEndClickListener implements View.OnClickListener {

    final MemberListAdapter owner;

    private String huodongId;

    public HuodongEndClickListener(MemberListAdapter owner, String huodongId) {
        this.owner = owner;
        this.huodongId = huodongId;
    }

    @Override
    public void onClick(View view) {
        String label = ((TextView) view).getText().toString();
        if (label.trim().contains("终止活动")) {
            Intent intent = new Intent(owner.context, HuodongEndSubmitActivity.class);
            // Sends owner.activityId, not the huodongId field held by this listener.
            intent.putExtra("huodongId", owner.activityId);
            owner.context.startActivity(intent);
        } else {
            owner.showConfirmDialog(0, huodongId);
        }
    }
}
