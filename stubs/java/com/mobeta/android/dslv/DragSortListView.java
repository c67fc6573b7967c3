// Small working replacement for the drag-sort list (com.mobeta.android.dslv.DragSortListView),
// written from its callers: a ListView in which a row can be dragged, drawn as a floating view
// made by the FloatViewManager, and dropped; the drop listener gets the adapter positions.
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface FloatViewManager {
		View onCreateFloatView(int position);

		void onDragFloatView(View floatView, Point floatPoint, Point touchPoint);

		void onDestroyFloatView(View floatView);
	}

	private DropListener mDropListener;
	private FloatViewManager mFloatViewManager;
	private View mFloatView;
	private int mDragFrom;
	private int mTouchOffsetY;
	private final Point mFloatPoint = new Point();
	private final Point mTouchPoint = new Point();

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	public void setFloatViewManager(FloatViewManager manager) {
		mFloatViewManager = manager;
	}

	boolean isDragging() {
		return mFloatView != null;
	}

	/**
	 * Starts dragging the row at the adapter position; deltaY is the touch's distance from the
	 * row's top. Returns false when no float view could be made.
	 */
	boolean startDrag(int position, int deltaX, int deltaY) {
		if (mFloatView != null || mFloatViewManager == null) {
			return false;
		}
		View row = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
		if (row == null) {
			return false;
		}
		View floatView = mFloatViewManager.onCreateFloatView(position);
		if (floatView == null) {
			return false;
		}
		if (floatView.getLayoutParams() == null) {
			floatView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, row.getHeight()));
		}
		mFloatView = floatView;
		mDragFrom = position;
		mTouchOffsetY = deltaY;
		mFloatPoint.set(0, row.getTop());
		measureFloatView(row.getHeight());
		// The list stops its own scroll or press handling for this gesture, and parents (such as
		// a pull-to-refresh view) leave the rest of it to the drag.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
		super.onTouchEvent(cancel);
		cancel.recycle();
		invalidate();
		return true;
	}

	private void measureFloatView(int fallbackHeight) {
		ViewGroup.LayoutParams lp = mFloatView.getLayoutParams();
		int height = lp.height > 0 ? lp.height : fallbackHeight;
		mFloatView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mFloatView.layout(0, 0, mFloatView.getMeasuredWidth(), mFloatView.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mFloatView != null || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mFloatView == null) {
			return super.onTouchEvent(ev);
		}
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				// Rows stay in place while one is dragged; the library moves neighbouring rows
				// apart to show where it will land.
				moveFloatView(x, y);
				int edge = getHeight() / 6;
				if (y < edge) {
					scrollListBy(-edge / 4);
				} else if (y > getHeight() - edge) {
					scrollListBy(edge / 4);
				}
				break;
			case MotionEvent.ACTION_UP:
				moveFloatView(x, y);
				endDrag(true);
				break;
			case MotionEvent.ACTION_CANCEL:
				endDrag(false);
				break;
		}
		return true;
	}

	private void moveFloatView(int x, int y) {
		mTouchPoint.set(x, y);
		mFloatPoint.set(0, y - mTouchOffsetY);
		mFloatViewManager.onDragFloatView(mFloatView, mFloatPoint, mTouchPoint);
		measureFloatView(mFloatView.getHeight());
		invalidate();
	}

	private void endDrag(boolean drop) {
		View floatView = mFloatView;
		int to = drop ? dropPosition(floatView) : mDragFrom;
		mFloatView = null;
		mFloatViewManager.onDestroyFloatView(floatView);
		invalidate();
		if (drop && mDropListener != null) {
			mDropListener.drop(mDragFrom, to);
		}
	}

	/** The adapter position under the float view's centre, kept inside the adapter's rows. */
	private int dropPosition(View floatView) {
		int centerY = mFloatPoint.y + floatView.getHeight() / 2;
		int flat = pointToPosition(getWidth() / 2, centerY);
		if (flat == INVALID_POSITION) {
			flat = centerY < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
		}
		int rows = getCount() - getHeaderViewsCount() - getFooterViewsCount();
		int to = flat - getHeaderViewsCount();
		return Math.max(0, Math.min(rows - 1, to));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mFloatView != null) {
			int save = canvas.save();
			canvas.translate(mFloatPoint.x, mFloatPoint.y);
			mFloatView.draw(canvas);
			canvas.restoreToCount(save);
		}
	}
}
