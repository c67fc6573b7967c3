/*
 * Opens the members screen for one activity when its friend avatar row is tapped, using the
 * adapter's context to start it.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.content.Intent;
import android.view.View;

import net.quameto.guluguluapp.module.huodong.activity.MembersActivity;
import net.quameto.guluguluapp.module.huodong.bean.HuodongCentralityBean;

class MembersClickListener implements View.OnClickListener {
    final HuodongListAdapter adapter;
    final HuodongCentralityBean bean;

    MembersClickListener(HuodongListAdapter adapter,
            HuodongCentralityBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, MembersActivity.class);
        // The activity id travels as the huodongId extra, together with a switchtype of 6.
        intent.putExtra("huodongId", bean.getId());
        intent.putExtra("switchtype", 6);
        adapter.context.startActivity(intent);
    }
}
