/*
 * Draws one bubble item through a borrowed InterestDrawer and serves as the icon that
 * InterestView.createMoveAnimation fills through show and then animates. Nothing is drawn until
 * show has supplied both a renderer and an item.
 */
package net.quameto.guluguluapp.ui.interest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MoveView extends View {

	private int index;
	private InterestBubbleItem item;
	private InterestDrawer renderer;

	public MoveView(Context context) {
		super(context);
	}

	public MoveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MoveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void show(InterestDrawer renderer, InterestBubbleItem item, int index) {
		this.renderer = renderer;
		this.item = item;
		this.index = index;

		// Redraws right away so that the icon shows the new item before its animation starts.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawColor(Color.TRANSPARENT);

		if (renderer != null && item != null) {
			renderer.drawItem(canvas, item, index, false);
		}
	}
}
