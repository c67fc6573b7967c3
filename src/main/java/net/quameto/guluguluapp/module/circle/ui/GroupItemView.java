/*
 * Builds a section header row for a grouped list by inflating a layout that holds a title text and
 * a divider line. Callers can then set the text, style, margins and visibility. setTitle hides
 * both children for group 0 and shows them for any other group, using a fixed 35dp title height.
 * Both constructors run init, which fills the child-view fields that every setter depends on.
 */
package net.quameto.guluguluapp.module.circle.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ScreenUtils;

public class GroupItemView extends RelativeLayout {

    private View rootView;
    private TextView titleTextView;
    private View longLineView;
    /**
     * Converted to pixels once per instance; setTitle applies it as the title height for every
     * group after the first.
     */
    int titleHeight = ScreenUtils.dpToPx(35f);
    private Context context;

    public GroupItemView(Context context) {
        super(context);
        init(context);
    }

    public GroupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated without a parent, so the layout root's own width and height attributes are
        // dropped and addView gives it default parameters.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_circle_group_yoyo, null);
        addView(rootView);
        titleTextView = (TextView) rootView.findViewById(R.id.catalog_textview);
        longLineView = rootView.findViewById(R.id.long_line_view);
        setClickable(true);
        setBackgroundResource(R.color.appbg);
    }

    public void setLongLineVisibility(int vibility) {
        longLineView.setVisibility(vibility);
    }

    public void setMargins(int marginLeft, int marginRight) {
        // Both casts assume the line and title sit directly in a RelativeLayout in the inflated
        // layout; otherwise they throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) longLineView.getLayoutParams();
        layoutParams.leftMargin = marginLeft;
        layoutParams.rightMargin = marginRight;

        RelativeLayout.LayoutParams titleParams = (LayoutParams) titleTextView.getLayoutParams();
        titleParams.leftMargin = marginLeft;
    }

    public void setTitle(int groupPosition, String title) {
        // Group 0 gets no header: the text is cleared and both title and line become GONE, so they
        // take no space in the row.
        if (0 == groupPosition) {
            titleTextView.setText("");
            longLineView.setVisibility(GONE);
            titleTextView.setVisibility(GONE);
        } else {
            LayoutParams titleParams = (LayoutParams) titleTextView.getLayoutParams();
            titleParams.height = titleHeight;
            titleTextView.setText(title);
            longLineView.setVisibility(VISIBLE);
            titleTextView.setVisibility(VISIBLE);
        }
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }


    public void setData(String title) {
        titleTextView.setText(title);
    }

    public void setLayoutBackground(int res) {
        rootView.setBackgroundResource(res);
    }

    /**
     * Uses the Context-taking setTextAppearance form, which is why init keeps the context.
     */
    public void setTextStype(int res) {
        titleTextView.setTextAppearance(context, res);
    }

    public void setTitleTextViewColor(int res) {
        titleTextView.setTextColor(getResources().getColor(res));
    }
}
