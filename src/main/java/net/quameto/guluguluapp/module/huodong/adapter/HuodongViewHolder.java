/*
 * Caches the child views of one activity row so the list adapter can rebind recycled rows without
 * repeated lookups. The views shared by both layouts are always looked up, and the type argument
 * decides which extra set is found.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;

class HuodongViewHolder
{
    final HuodongListAdapter owner;

    TextView time;
    RoundedImageView poster;
    TextView title;
    TextView address;
    TextView stateView;

    private RelativeLayout infoLayout;
    LinearLayout friendsLayout;
    TextView friendCountView;
    TextView takePartNum;
    TextView concernNum;
    TextView circleName;

    public HuodongViewHolder(HuodongListAdapter owner, View view, int type)
    {
        this.owner = owner;

        poster = (RoundedImageView) view.findViewById(R.id.img_circle_info_huodong_poster);
        // The corner radius is set once when the holder is built rather than on every bind.
        poster.setCornerRadius(10.0F);
        title = (TextView) view.findViewById(R.id.txt_circle_info_huodong_title);
        time = (TextView) view.findViewById(R.id.txt_circle_info_huodong_time);
        address = (TextView) view.findViewById(R.id.txt_circle_info_huodong_address);
        infoLayout = (RelativeLayout) view.findViewById(R.id.layout_circie_info_huodong);
        stateView = (TextView) view.findViewById(R.id.txt_circle_info_huodong_state);

        // Type 2 finds the friend avatar row and its count; any other type finds the counts and
        // circle name inside the info layout. The fields of the set not chosen stay null, so the
        // adapter must read only the ones that match its viewType.
        if (type == 2) {
            friendsLayout = (LinearLayout) view.findViewById(R.id.jiaren_layout);
            friendCountView = (TextView) view.findViewById(R.id.friendCount);
        } else {
            takePartNum = (TextView) infoLayout.findViewById(R.id.txt_circle_huodong_takepart_num);
            concernNum = (TextView) infoLayout.findViewById(R.id.txt_circle_huodong_concern_num);
            circleName = (TextView) infoLayout.findViewById(R.id.huodong_circleName);
        }
    }

}
