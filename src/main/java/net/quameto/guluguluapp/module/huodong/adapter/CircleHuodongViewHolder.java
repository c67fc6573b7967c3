/*
 * Holds the views of one circle-activity row built by HuodongCentralityAdapter, and swaps that
 * row's background between a normal and a selected drawable. The constructor looks up every child
 * view once, right after the row layout is inflated, so later binds only set text and images.
 * applyBackground keeps the last applied state in the holder, so the background changes only when
 * the requested state differs from it.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;

class CircleHuodongViewHolder {

    final HuodongCentralityAdapter owner;

    public CircleHuodongViewHolder(HuodongCentralityAdapter owner, View view) {
        this.owner = owner;

        // view
        posterView = (RoundedImageView) view
                .findViewById(R.id.img_circle_info_huodong_poster);
        // The poster corners are rounded once here, because the holder lives as long as the
        // recycled row view.
        posterView.setCornerRadius(10.0F);
        titleText = (TextView) view
                .findViewById(R.id.txt_circle_info_huodong_title);
        timeText = (TextView) view
                .findViewById(R.id.txt_circle_info_huodong_time);
        addressText = (TextView) view
                .findViewById(R.id.txt_circle_info_huodong_address);

        // huodong state
        infoLayout = (RelativeLayout) view.findViewById(R.id.layout_circie_info_huodong);
        stateText = (TextView) view.findViewById(R.id.txt_circle_info_huodong_state);
        divider = view.findViewById(R.id.view_circle_info_view);

        stateIcon = (ImageView) view.findViewById(R.id.txt_circle_info_huodong_state_icon);
        // These three counters and the circle name are looked up inside infoLayout rather than the
        // whole row, so their ids only have to be unique within that sub-layout.
        takePartNumText = (TextView) infoLayout.findViewById(R.id.txt_circle_huodong_takepart_num);
        concernNumText = (TextView) infoLayout.findViewById(R.id.txt_circle_huodong_concern_num);
        circleNameText = (TextView) infoLayout.findViewById(R.id.huodong_circleName);
    }

    RoundedImageView posterView;
    TextView titleText;
    TextView timeText;
    TextView addressText;

    private RelativeLayout infoLayout;
    TextView stateText;
    View divider;

    ImageView stateIcon;
    TextView takePartNumText;
    TextView concernNumText;
    TextView circleNameText;

    /**
     * Starts false, so a first call with selected false does nothing and the row keeps the
     * background from its layout.
     */
    private boolean selected;
    private Drawable normalBackground;
    private Drawable selectedBackground;

    /**
     * The adapter passes isLastChild as selected, so only the last child of a group gets the
     * selected drawable. Example: false, then true, then true applies the selected drawable once;
     * the third call changes nothing.
     */
    public void applyBackground(View view, boolean selected) {

        if (this.selected != selected) {
            if (selected) {
                // Each drawable is loaded from the application resources only the first time it is
                // needed and then reused for this holder's row.
                if (selectedBackground == null) {
                    selectedBackground = YoYoApplication
                            .getInstance()
                            .getResources()
                            .getDrawable(
                                    R.drawable.list_item_square_click_reflection_xml);
                }
                view.setBackgroundDrawable(selectedBackground);
            } else {
                if (normalBackground == null) {
                    normalBackground = YoYoApplication
                            .getInstance()
                            .getResources()
                            .getDrawable(
                                    R.drawable.list_item_selector);
                }
                view.setBackgroundDrawable(normalBackground);
            }

            // Recorded only after a change, which is what lets repeated calls with the same value
            // skip the work.
            this.selected = selected;
        }
    }

}
