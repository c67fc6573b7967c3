/*
 * Wraps a WheelView, inflated from a layout along with up and down arrow images, and forwards
 * adapter, item, cyclic, label, width and listener calls to that inner wheel. Clicking the up
 * arrow animates the wheel to the previous index and the down arrow to the next one; what happens
 * at either end is left to WheelView. Each constructor inflates and wires the views, so every
 * forwarding method can use wheelView straight away.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelAdapter;
import kankan.wheel.widget.WheelView;

import net.quameto.guluguluapp.R;

/**
 * A wheel view with up and down arrow buttons.
 * 
 */
public class ArrowWheelView extends LinearLayout implements View.OnClickListener {
    private WheelView wheelView;
    private ImageView upImageView;
    private ImageView downImageView;

    public ArrowWheelView(Context context) {
        super(context);
        initViews();
    }

    public ArrowWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so addView below gives the root this LinearLayout's default
        // layout params rather than the ones in the layout file.
        View arrowWheelView = inflater.inflate(R.layout.item_arrow_wheel_view_yoyo, null);

        wheelView = (WheelView) arrowWheelView.findViewById(R.id.wheelview);
        upImageView = (ImageView) arrowWheelView.findViewById(R.id.up_imageview);
        downImageView = (ImageView) arrowWheelView.findViewById(R.id.down_imageview);

        addView(arrowWheelView);

        // Both arrows share this view as their listener, and onClick tells them apart by view id.
        upImageView.setOnClickListener(this);
        downImageView.setOnClickListener(this);
    }

    public void setCurrentItemAnimated(int index, boolean animated) {
        wheelView.setCurrentItem(index, animated);
    }

    public void removeWheelChangedListener(OnWheelChangedListener listener) {
        wheelView.removeChangingListener(listener);
    }

    public void addWheelScrollListener(OnWheelScrollListener listener) {
        wheelView.addScrollingListener(listener);
    }

    public void removeWheelScrollListener(OnWheelScrollListener listener) {
        wheelView.removeScrollingListener(listener);
    }

    public int getCurrentItem() {
        return wheelView.getCurrentItem();
    }

    public WheelView getWheelView() {
        return wheelView;
    }

    @Override
    public void onClick(View view) {
        // Example: at item 5, the up arrow sets 4 and the down arrow sets 6, both animated.
        switch (view.getId()) {
            case R.id.up_imageview:
                int position = getCurrentItem();
                wheelView.setCurrentItem(position - 1, true);
                break;
            case R.id.down_imageview:
                int index = getCurrentItem();
                wheelView.setCurrentItem(index + 1, true);
                break;
        }
    }

    public void setAdapter(WheelAdapter adapter) {
        wheelView.setAdapter(adapter);
    }

    /**
     * Jumps without animation; use setCurrentItemAnimated to animate.
     */
    public void setCurrentItem(int params) {
        setCurrentItemAnimated(params, false);
    }

    public void setCyclic(boolean params) {
        wheelView.setCyclic(params);
    }

    public void setLabel(String params) {
        wheelView.setLabel(params);
    }

    /**
     * Adds rather than replaces, so calling it twice leaves both listeners registered until
     * removeWheelChangedListener drops one.
     */
    public void setWheelChangedListenter(OnWheelChangedListener params) {
        wheelView.addChangingListener(params);
    }

    public void setWheelViewWidth(int params) {
        // Only the params object changes and no layout is requested, so the new width applies on
        // the next layout pass.
        wheelView.getLayoutParams().width = params;
    }

}
