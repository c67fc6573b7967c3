// Small working replacement for the drag-sort list's touch controller
// (com.mobeta.android.dslv.DragSortController), written from its callers and its subclass
// CircleDragController: set as the list's touch listener, it starts a drag when a row picked by
// startDragPosition() is moved past the touch slop. The whole row is the drag handle. Removal is
// not part of this replacement: the only caller turns it off.
package com.mobeta.android.dslv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {
	public static final int MISS = -1;

	private final DragSortListView mDslv;
	private final int mTouchSlop;
	private boolean mRemoveEnabled;
	private int mHitPos = MISS;
	private int mDownX;
	private int mDownY;

	/**
	 * The handle id, drag-init mode and remove mode are ignored here; in the library they pick the
	 * handle view and whether a drag starts on touch down, on drag or on long press.
	 */
	public DragSortController(DragSortListView dslv, int dragHandleId, int dragInitMode, int removeMode) {
		mDslv = dslv;
		mTouchSlop = ViewConfiguration.get(dslv.getContext()).getScaledTouchSlop();
	}

	public void setRemoveEnabled(boolean enabled) {
		mRemoveEnabled = enabled;
	}

	/** The list position (headers included) of the row under the touch, or MISS. */
	public int dragHandleHitPosition(MotionEvent ev) {
		int flat = mDslv.pointToPosition((int) ev.getX(), (int) ev.getY());
		int headers = mDslv.getHeaderViewsCount();
		int footers = mDslv.getFooterViewsCount();
		if (flat == DragSortListView.INVALID_POSITION || flat < headers || flat >= mDslv.getCount() - footers) {
			return MISS;
		}
		return flat;
	}

	/** Which row a touch starts dragging; MISS for none. */
	public int startDragPosition(MotionEvent ev) {
		return dragHandleHitPosition(ev);
	}

	/** Starts dragging the row at the list position (headers included). */
	public boolean startDrag(int position, int deltaX, int deltaY) {
		return mDslv.startDrag(position - mDslv.getHeaderViewsCount(), deltaX, deltaY);
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = (int) ev.getX();
				mDownY = (int) ev.getY();
				mHitPos = startDragPosition(ev);
				if (mHitPos != MISS && mDslv.getParent() != null) {
					// A touch on a draggable row belongs to the drag, not to a pulling parent.
					mDslv.getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mHitPos != MISS && !mDslv.isDragging() && Math.abs((int) ev.getY() - mDownY) > mTouchSlop) {
					View row = mDslv.getChildAt(mHitPos - mDslv.getFirstVisiblePosition());
					int position = mHitPos;
					mHitPos = MISS;
					if (row != null) {
						startDrag(position, mDownX - row.getLeft(), mDownY - row.getTop());
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mHitPos = MISS;
				break;
		}
		return false;
	}

	/** By default the float view is a picture of the row. */
	@Override
	public View onCreateFloatView(int position) {
		View row = mDslv.getChildAt(position + mDslv.getHeaderViewsCount() - mDslv.getFirstVisiblePosition());
		if (row == null || row.getWidth() == 0 || row.getHeight() == 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(bitmap));
		ImageView image = new ImageView(mDslv.getContext());
		image.setImageBitmap(bitmap);
		return image;
	}

	@Override
	public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {
	}

	/**
	 * Empty in this stub, so the row bitmap is left to the garbage collector; the library's float
	 * view manager recycles it.
	 */
	@Override
	public void onDestroyFloatView(View floatView) {
	}
}
