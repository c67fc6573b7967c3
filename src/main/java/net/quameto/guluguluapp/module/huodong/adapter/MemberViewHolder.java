/*
 * Holds the views of one member row in MemberListAdapter: the avatar, name, badge, impression
 * text, two coloured texts, score, divider and the manage icon, plus the layout around them. Every
 * view is looked up once in the constructor right after inflation. Filling and showing them is
 * left to the owning adapter.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.BadgeView;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;

class MemberViewHolder {

    /**
     * Kept so the row's views stay tied to the adapter that inflated them.
     */
    final MemberListAdapter owner;

    public MemberViewHolder(MemberListAdapter owner, View view) {
        this.owner = owner;
        // The layout around the row's contents, kept so the adapter can reach the row container
        // directly.
        fillLayout = (RelativeLayout) view
                .findViewById(R.id.fill_huodong_relative);
        memberIcon = (RoundedImageView) view.findViewById(R.id.member_icon);
        memberName = (TextView) view.findViewById(R.id.member_name);
        badgeView = (BadgeView) view.findViewById(R.id.user_badgeView);
        impressionText = (TextView) view.findViewById(R.id.member_impression);
        redText = (TextView) view.findViewById(R.id.red_txt);
        greenText = (TextView) view.findViewById(R.id.green_txt);
        scoreText = (TextView) view.findViewById(R.id.score_txt);
        divider = view.findViewById(R.id.common_diver);
        // The manage icon is looked up here once, so showing or hiding it per row costs no
        // repeated search.
        manageIcon = (ImageView) view.findViewById(R.id.guanli_icon);
    }

    RelativeLayout fillLayout;
    RoundedImageView memberIcon;
    TextView memberName;
    BadgeView badgeView;
    TextView impressionText;
    TextView redText;
    TextView greenText;
    TextView scoreText;
    View divider;
    ImageView manageIcon;
};
