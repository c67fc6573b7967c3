/*
 * Holds the views of one tip row of the member list, found once in the inflated row; the fields
 * are package-private so the adapter can reach them directly while binding.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.quameto.guluguluapp.R;

class MemberTipViewHolder {
    TextView approveText;
    ImageView icon;
    TextView tipText;

    TextView numberText;
    View divider;

    /**
     * Back-reference to the adapter, kept together with the row's views.
     */
    final MemberListAdapter adapter;


    /**
     * Views are looked up once per inflated tip row and reused through the view tag, which avoids
     * calling findViewById on every bind.
     */
    public MemberTipViewHolder(MemberListAdapter memberListAdapter, View convertView) {
        adapter = memberListAdapter;
        // findViewById gives null when the row layout lacks an id, and that surfaces only when the
        // field is first used.
        icon = (ImageView) convertView.findViewById(R.id.img_icon);
        tipText = (TextView) convertView.findViewById(R.id.txt_member_tip);
        numberText = (TextView) convertView.findViewById(R.id.txt_member_num);
        // The follow tip hides this divider; since the sign-up tip never shows it again, a
        // recycled row may keep it hidden.
        divider = convertView.findViewById(R.id.tip_diver);
        approveText = (TextView) convertView.findViewById(R.id.txt_member_shenpi);
    }
}
