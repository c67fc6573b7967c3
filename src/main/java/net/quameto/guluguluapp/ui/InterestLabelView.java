/*
 * Lays out interest labels as wrapping rows of tappable chips: each InterestItem becomes a
 * TextView showing its name, with a delete icon on the right and a rounded coloured background.
 * setLabels calls buildLabels, which creates or reuses the TextViews, measures each at its natural
 * size and adds up contentHeight. onMeasure reports maxWidth by contentHeight, and onLayout places
 * the children by the same wrap rule. A click is passed to an AdapterView.OnItemClickListener with
 * the tapped view, whose tag holds the item. removeLabel drops one chip by id and recomputes the
 * height.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.been.InterestItem;
import net.quameto.guluguluapp.util.DrawableUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class InterestLabelView extends ViewGroup implements android.view.View.OnClickListener {
    /**
     * Used as the icon's bounds and also as the label text size in pixels.
     */
    private static int drawablePadding = ScreenUtils.dpToPx(3);
    private static int drawableSize = ScreenUtils.dpToPx(13);
    private int labelGap;
    private int labelPadding;
    private int textPadding;
    private int rowGap;
    private int columnGap;
    private int labelBackgroundColor;
    private List<InterestItem> labels;
    private List<TextView> labelViews;
    /**
     * Wrap limit and reported width, set in both constructors to the screen's short side rather
     * than taken from the parent's measure spec.
     */
    private int maxWidth;
    /**
     * Written by buildLabels and layoutChildren and read by onMeasure.
     */
    private int contentHeight;
    private AdapterView.OnItemClickListener itemClickListener;
    private Drawable deleteIcon;

    public InterestLabelView(Context context) {
        super(context);
        labelGap = ScreenUtils.dpToPx(6);
        labelPadding = ScreenUtils.dpToPx(5);
        textPadding = labelPadding;
        rowGap = labelGap;
        columnGap = labelGap;
        labelBackgroundColor = 0xFFFFB582;
        maxWidth = ScreenUtils.getShortSide();
        loadDeleteIcon();
    }

    public InterestLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelGap = ScreenUtils.dpToPx(6);
        labelPadding = ScreenUtils.dpToPx(5);
        textPadding = labelPadding;
        rowGap = labelGap;
        columnGap = labelGap;
        labelBackgroundColor = 0xFFFFB582;
        maxWidth = ScreenUtils.getShortSide();
        loadDeleteIcon();
    }

    private void loadDeleteIcon() {
        deleteIcon = getResources().getDrawable(R.drawable.biaoqian_delete);
    }

    /**
     * Bounds are set by hand because setCompoundDrawables draws a drawable at the bounds it
     * already has; a null icon leaves the button untouched.
     */
    public static void setDeleteDrawable(TextView button, Drawable icon) {
        if (icon != null) {
            icon.setBounds(0, 0, drawableSize, drawableSize);
            button.setCompoundDrawables(null, null, icon, null);
            button.setCompoundDrawablePadding(drawablePadding);
        }
    }

    private void buildLabels() {
        // Children are removed, but their TextViews stay in labelViews and are reused by position,
        // keeping the icon, padding and layout params set when they were first made.
        removeAllViews();
        if (labels != null && labels.size() != 0) {
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            contentHeight = getPaddingTop();
            int offsetX = paddingLeft;
            int itemHeight = 0;

            TextView tv;
            for (int i = 0, labelsSize = labels.size(); i < labelsSize; i++) {
                InterestItem t = labels.get(i);
                if (labelViews == null) labelViews = new ArrayList<TextView>();
                if (labelViews.size() > i) {
                    tv = labelViews.get(i);
                } else {
                    tv = new TextView(getContext());
                    tv.setTextColor(0xFFffffff);
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, drawableSize);
                    setDeleteDrawable(tv, deleteIcon);
                    tv.setPadding(textPadding, textPadding, textPadding, textPadding);
                    tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    labelViews.add(tv);
                }
                // The tag is how the click listener's receiver and removeLabel find the item
                // behind a chip.
                tv.setTag(t);
                tv.setText(t.getName());

                addView(tv);
                tv.setOnClickListener(this);
                // A zero spec is UNSPECIFIED in both directions, so this gives the chip's natural
                // size, which the wrap test needs before any layout pass.
                tv.measure(0, 0);
                tv.setBackgroundDrawable(DrawableUtil.createShapeDrawable(labelBackgroundColor,
                        (float) DrawableUtil.cornerRadiusPx));

                itemHeight = tv.getMeasuredHeight();

                // Starts a new row when the chip plus right padding would cross maxWidth; e.g.
                // with maxWidth 720, no padding, offsetX 650 and a 100px chip, 750 > 720, so the
                // chip moves to x 0 one row lower.
                if (offsetX + tv.getMeasuredWidth() + paddingRight > maxWidth) {
                    offsetX = paddingLeft;
                    contentHeight += rowGap + itemHeight;
                }

                offsetX += columnGap + tv.getMeasuredWidth();
            }

            // The last row's height is taken from the last chip, which treats all rows as equally
            // tall, and the result never goes below the minimum height; an empty or null list
            // yields just the minimum height.
            contentHeight += getPaddingBottom() + itemHeight;
            if (contentHeight < getMinimumHeight()) contentHeight = getMinimumHeight();
        } else {
            contentHeight = getMinimumHeight();
        }
    }

    /**
     * Re-runs the wrap rule over the current children, placing them directly and rebuilding
     * contentHeight, for when children change without a rebuild.
     */
    private void layoutChildren() {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        contentHeight = getPaddingTop();

        int offsetX = paddingLeft;
        int itemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (offsetX + child.getMeasuredWidth() + paddingRight > maxWidth) {
                offsetX = paddingLeft;
                contentHeight += rowGap + child.getMeasuredHeight();
            }
            itemHeight = child.getMeasuredHeight();
            child.layout(offsetX, contentHeight, offsetX + child.getMeasuredWidth(), contentHeight
                    + itemHeight);
            offsetX += columnGap + child.getMeasuredWidth();
        }
        contentHeight += itemHeight;
        if (contentHeight < getMinimumHeight()) contentHeight = getMinimumHeight();
    }

    public void removeLabel(String id) {
        // Only the first child whose item id matches is removed, and the layout is recomputed even
        // when nothing matched.
        if (id == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            InterestItem t = (InterestItem) getChildAt(i).getTag();
            if (t != null && id.equals(t.getId())) {
                removeViewAt(i);
                break;
            }
        }
        // removeViewAt already requests a layout pass, and contentHeight is updated here, so the
        // next onMeasure reports the new height.
        layoutChildren();
    }

    @Override
    public void onClick(View v) {
        // The listener receives a null parent and zeros for position and id, so it has to read the
        // item from the view's tag.
        if (itemClickListener != null) itemClickListener.onItemClick(null, v, 0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats the wrap rule with a local y so that contentHeight is left alone, and ignores
        // the bounds it is given.
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int offsetY = getPaddingTop();

        int offsetX = paddingLeft;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (offsetX + child.getMeasuredWidth() + paddingRight > maxWidth) {
                offsetX = paddingLeft;
                offsetY += rowGap + child.getMeasuredHeight();
            }
            child.layout(offsetX, offsetY, offsetX + child.getMeasuredWidth(), offsetY + child.getMeasuredHeight());
            offsetX += columnGap + child.getMeasuredWidth();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are not measured here; their sizes come from the measure(0, 0) calls in
        // buildLabels.
        setMeasuredDimension(maxWidth, contentHeight);
    }

    public void setLabels(List<InterestItem> labels) {
        this.labels = labels;
        buildLabels();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
