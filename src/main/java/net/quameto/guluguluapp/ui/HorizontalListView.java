/*
 * An AdapterView that measures, lays out and scrolls its items horizontally by itself. Each
 * onLayout pass compares currentX with the target nextScrollX and recycles children that would
 * leave the view. It then adds items at either end from per-type recycle queues and places them
 * edge to edge from displayOffset. Flings run through a Scroller that each pass reads, and a pass
 * re-posts itself until the fling ends or the scroll is back inside [0, maxX]. The touch and
 * gesture listener objects made in init reach the package-visible handle methods. A data change
 * only sets a flag, so the next layout rebuilds at the same scroll.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A list that lays its adapter's items out side by side and scrolls them horizontally, with
 * fling, item click and item long click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	public interface OnScrollStateChangedListener {
		enum ScrollState {
			SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING
		}

		void onScrollStateChanged(ScrollState scrollState);
	}

	ListAdapter listAdapter;

	GestureDetector gestureDetector;

	/** Set by the data observer; the next layout rebuilds the children at the same scroll. */
	boolean dataChanged;

	/** True once the last item has been laid out, so maxX is the real scroll range. */
	boolean initialized;

	/** Adapter position of the first child. */
	int firstItemIndex;

	/** Scroll position the next layout moves to. */
	int nextScrollX;

	/** Set while a touch stopped a running fling; that touch then clicks nothing. */
	boolean touchActionBlocked;

	View.OnClickListener viewClickListener;

	/**
	 * This is the scroll position of the last layout pass. Its difference from nextScrollX is how
	 * far the children move in the next pass.
	 */
	private int currentX;

	/**
	 * This is the largest scroll position. It stays Integer.MAX_VALUE until fillListRight lays out
	 * the last item.
	 */
	private int maxX;

	/** Left edge of the first child, 0 or less. */
	private int displayOffset;

	/**
	 * This drives flings; each layout pass reads its current value into nextScrollX.
	 */
	private Scroller scroller;

	private boolean touchScrolling;

	/**
	 * This is the child shown as pressed after a down; it is released on up, cancel or the next
	 * down.
	 */
	private View pressedChild;

	/**
	 * A single rectangle is reused for every hit test.
	 */
	private final Rect hitRect = new Rect();

	/**
	 * One queue of spare views per adapter view type, indexed by getItemViewType. setAdapter
	 * replaces it.
	 */
	private List<LinkedList<View>> recycledViews = new ArrayList<LinkedList<View>>();

	private OnScrollStateChangedListener.ScrollState currentScrollState = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;

	private OnScrollStateChangedListener onScrollStateChangedListener;

	private final DataSetObserver dataObserver = new HorizontalListViewDataObserver(this);

	/**
	 * This is posted to run another layout pass while a fling continues or while the scroll must
	 * come back into range.
	 */
	private final Runnable layoutRunnable = new HorizontalListViewLayoutRunnable(this);

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalListGestureListener(this));
		setOnTouchListener(new HorizontalListViewTouchListener(this));
		reset();
	}

	/** Resets the layout state: the first item at the left edge, the scroll range unknown. */
	void reset() {
		firstItemIndex = 0;
		displayOffset = 0;
		// MAX_VALUE lets rightward scrolling run freely until the real range is known.
		maxX = Integer.MAX_VALUE;
		resetPressedState();
	}

	/** Drops the children and the recycled views and scrolls back to the start. */
	void clear() {
		// The InLayout removal does not request a new layout.
		removeAllViewsInLayout();
		for (LinkedList<View> views : recycledViews) {
			views.clear();
		}
		currentX = 0;
		nextScrollX = 0;
		scroller.forceFinished(true);
		setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
	}

	@Override
	public ListAdapter getAdapter() {
		return listAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter stops notifying this view before the new one registers.
		if (listAdapter != null) {
			listAdapter.unregisterDataSetObserver(dataObserver);
		}
		listAdapter = adapter;
		recycledViews = new ArrayList<LinkedList<View>>();
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
			// One queue is created per view type. A type outside this range is never reused,
			// because obtainView and recycleView both check the bounds.
			for (int i = 0; i < adapter.getViewTypeCount(); i++) {
				recycledViews.add(new LinkedList<View>());
			}
		}
		// The scroll range must be found again from the new data.
		initialized = false;
		reset();
		clear();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** The list keeps no selection. */
	@Override
	public void setSelection(int position) {
	}

	/**
	 * The listener is only stored. AdapterView's own setOnClickListener throws, so it cannot be
	 * passed on.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		viewClickListener = listener;
	}

	public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
		onScrollStateChangedListener = listener;
	}

	/**
	 * Listeners hear only real changes; setting the same state again does nothing.
	 */
	void setCurrentScrollState(OnScrollStateChangedListener.ScrollState state) {
		if (currentScrollState != state) {
			currentScrollState = state;
			if (onScrollStateChangedListener != null) {
				onScrollStateChangedListener.onScrollStateChanged(state);
			}
		}
	}

	/** While the user drags the list, the parent must not take the touch over. */
	static void setTouchScrolling(HorizontalListView listView, boolean scrolling) {
		if (listView.touchScrolling != scrolling) {
			listView.touchScrolling = scrolling;
			ViewParent parent = listView.getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(scrolling);
			}
		}
	}

	boolean handleDown(MotionEvent e) {
		// A touch that stops a fling only stops it.
		touchActionBlocked = !scroller.isFinished();
		scroller.forceFinished(true);
		setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
		// Any earlier pressed child is released before a new one is chosen.
		resetPressedState();
		if (!touchActionBlocked) {
			int index = getChildIndexAt((int) e.getX(), (int) e.getY());
			if (index >= 0) {
				pressedChild = getChildAt(index);
				pressedChild.setPressed(true);
				refreshDrawableState();
			}
		}
		return true;
	}

	boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The velocity is negated because a leftward swipe, which has negative velocity, must
		// increase the scroll position; a velocity of -2000 flings with +2000. The fling stays
		// within 0 to maxX. requestLayout then starts the self-posting layout loop.
		scroller.fling(nextScrollX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
		requestLayout();
		return true;
	}

	/** Holds a drag at the edges of the scroll range. */
	void handleScrollDelta(int delta) {
		if (nextScrollX < 0) {
			nextScrollX = 0;
		} else if (initialized && nextScrollX > maxX) {
			nextScrollX = maxX;
		}
	}

	void resetPressedState() {
		if (pressedChild != null) {
			pressedChild.setPressed(false);
			refreshDrawableState();
			pressedChild = null;
		}
	}

	/** Index of the visible child under the point, or -1. */
	int getChildIndexAt(int x, int y) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).getHitRect(hitRect);
			if (hitRect.contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// At the end of a gesture the state goes idle only when no fling runs; otherwise the
		// layout pass sets idle when the fling stops. The parent is again allowed to intercept.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (scroller.isFinished()) {
				setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
			}
			setTouchScrolling(this, false);
			resetPressedState();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY && listAdapter != null && listAdapter.getCount() > 0) {
			// wrap_content: as high as the first item
			View child = obtainView(0);
			measureItem(child, MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
			// The measured view goes back to its recycle queue so the first layout can reuse it.
			recycleView(0, child);
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			// AT_MOST caps the height. For example, a first item of 120 with 10 padding top and
			// bottom gives 140, and a 100 limit makes it 100.
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (listAdapter == null) {
			return;
		}
		invalidate();

		if (dataChanged) {
			// rebuild the children at the old scroll position
			int oldX = currentX;
			removeAllViewsInLayout();
			reset();
			currentX = 0;
			// With no children, currentX set to 0 and the target set to oldX make dx equal -oldX.
			// The fill below adds items from position 0 until the old visible area is covered.
			// Items left of it are placed off-screen and removed on a later pass.
			nextScrollX = oldX;
			dataChanged = false;
		}

		// computeScrollOffset advances a running fling to the current time; nextScrollX follows
		// it.
		if (scroller.computeScrollOffset()) {
			nextScrollX = scroller.getCurrX();
		}
		// The target is clamped to [0, maxX], and reaching either edge ends the fling.
		if (nextScrollX < 0) {
			nextScrollX = 0;
			scroller.forceFinished(true);
		} else if (nextScrollX > maxX) {
			nextScrollX = maxX;
			scroller.forceFinished(true);
		}

		// dx is how far the children move. Scrolling from 100 to 130 gives -30, which shifts every
		// child 30 pixels left.
		int dx = currentX - nextScrollX;
		// The order matters. Removal and filling test edges shifted by dx; only positionItems then
		// applies dx to displayOffset and lays the children out.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextScrollX;

		if (initialized && currentX > maxX) {
			// the data shrank: come back into range on the next pass
			nextScrollX = maxX;
			post(layoutRunnable);
		} else if (!scroller.isFinished()) {
			post(layoutRunnable);
		} else if (currentScrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING) {
			setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// A child whose right edge would be at or left of 0 after the move is recycled. Its width
		// is added to displayOffset so the remaining children keep their place.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			removeViewInLayout(child);
			recycleView(firstItemIndex, child);
			firstItemIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// Children that would start at or past the right edge are recycled under their own adapter
		// position: firstItemIndex plus the number of children left.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removeViewInLayout(child);
			recycleView(firstItemIndex + getChildCount(), child);
			child = getChildAt(getChildCount() - 1);
		}
	}

	/**
	 * The right side is filled first, then the left. Each side starts from the current outermost
	 * child, or from 0 when there are no children.
	 */
	private void fillList(int dx) {
		int rightEdge = 0;
		View last = getChildAt(getChildCount() - 1);
		if (last != null) {
			rightEdge = last.getRight();
		}
		fillListRight(rightEdge, dx);

		int leftEdge = 0;
		View first = getChildAt(0);
		if (first != null) {
			leftEdge = first.getLeft();
		}
		fillListLeft(leftEdge, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		int count = listAdapter.getCount();
		int position = firstItemIndex + getChildCount();
		// Items are added while the shifted right edge is inside the view. At the last item, maxX
		// becomes the content's right end minus the width. For example, currentX 0, items summing
		// to 1000 and a width of 400 give 600; content narrower than the view gives 0.
		while (rightEdge + dx < getWidth() && position < count) {
			View child = obtainView(position);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (position == count - 1) {
				maxX = Math.max(0, currentX + rightEdge - getWidth());
				initialized = true;
			}
			position++;
		}
		// An empty adapter has nothing to scroll, so the range is fixed at 0.
		if (count == 0) {
			maxX = 0;
			initialized = true;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		// Items go before the first child while a gap would open at the left. Each one lowers
		// displayOffset by its width, so positionItems starts further left.
		while (leftEdge + dx > 0 && firstItemIndex > 0) {
			firstItemIndex--;
			View child = obtainView(firstItemIndex);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void positionItems(int dx) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		// The first child's left edge is the offset plus this pass's move. The children follow
		// edge to edge from there, with the top padding as their top.
		displayOffset += dx;
		int left = displayOffset;
		int top = getPaddingTop();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			child.layout(left, top, left + width, top + child.getMeasuredHeight());
			left += width;
		}
	}

	private View obtainView(int position) {
		View convertView = null;
		int type = listAdapter.getItemViewType(position);
		if (type >= 0 && type < recycledViews.size()) {
			// A spare view of the item's type is passed in when one exists; otherwise getView
			// receives null.
			convertView = recycledViews.get(type).poll();
		}
		return listAdapter.getView(position, convertView, this);
	}

	private void recycleView(int position, View view) {
		// A position outside the adapter cannot be asked for its view type, so that view is
		// dropped instead of queued.
		if (position < 0 || position >= listAdapter.getCount()) {
			return;
		}
		int type = listAdapter.getItemViewType(position);
		if (type >= 0 && type < recycledViews.size()) {
			recycledViews.get(type).offer(view);
		}
	}

	private void addAndMeasureChild(View child, int index) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// Children without layout params default to wrap width and full height.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// The view is added without requesting a layout, since this already runs inside one. Index
		// -1 appends and index 0 prepends.
		addViewInLayout(child, index, params, true);
		measureItem(child, getWidth(), getHeight());
	}

	private void measureItem(View child, int width, int height) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
		int widthSpec;
		// A fixed width is measured exactly; any other width lets the child choose.
		if (params != null && params.width > 0) {
			widthSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
		} else {
			widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		int heightSpec;
		// A fixed height is exact, and match_parent takes the height inside the padding; otherwise
		// the child may use up to that height. For example, a height of 200 with 20 padding at top
		// and bottom gives 160. With no known height the child is unconstrained.
		if (params != null && params.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else if (params != null && params.height == ViewGroup.LayoutParams.MATCH_PARENT && innerHeight > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
		} else if (innerHeight > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(widthSpec, heightSpec);
	}
}
