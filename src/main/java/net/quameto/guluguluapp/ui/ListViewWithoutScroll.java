/*
 * Lays out every adapter item as a child of a vertical LinearLayout, without scrolling or view
 * recycling, so the whole list sits inside whatever contains it. populateViews is the one build
 * path. It clears the children and asks the adapter for each view. It tags each view with an id of
 * position plus 20, then either adds it directly or cuts the views into group containers from
 * groupSizes. addItemView wires click handlers, inserts thin divider lines and picks each item's
 * background, while addDividerView adds the thicker block dividers at the header, the footer and
 * between groups. Most setters only store a value, so they take effect on the next build, which
 * setAdapter and setGroups trigger.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class ListViewWithoutScroll extends LinearLayout{
	
	/**
	 * Both defaults are converted from dp once, when the class loads.
	 */
	private static int defaultLineMarginLeft = ScreenUtils.dpToPx(40f);
	private static final int defaultBlockDividerHeight = ScreenUtils.dpToPx(0.8f); 
	
	Adapter adapter;
	private AdapterView.OnItemClickListener onItemClickListener;
	private DataSetObserver dataSetObserver;
	/**
	 * Holds views the adapter returned in ungrouped mode, in position order, and hands them back
	 * as convertView on later builds; nothing in this class clears it.
	 */
	private List<View> cachedViews;
	AdapterView.OnItemLongClickListener onItemLongClickListener;
	private int groupSpacing;
	/**
	 * Number of items in each group, in adapter order; null means one ungrouped list.
	 */
	private Integer[] groupSizes;
	private boolean clickReflection;
	private boolean headerDividersEnabled;
	private boolean footerDividersEnabled;
	private boolean shortFooterDividersEnabled;
	private int groupBackground;
	public boolean backgroundEnabled;
	private boolean dividerEnabled;
	private Drawable divider;
	private int dividerHeight;
	private int blockDividerHeight;
	private boolean itemClickEnabled;
	private int dividerLineMarginLeft;
	private int dividerLineMarginRight;
	private boolean dividerMarginLeftEnabled;
	private boolean selectorEnabled;
	private boolean cacheEnabled;
	
	public ListViewWithoutScroll(Context context) {
		super(context);
		adapter = null;
		onItemClickListener = null;
		cachedViews = new ArrayList<View>();
		dividerHeight = DeviceUtil.hairlinePx;
		blockDividerHeight = defaultBlockDividerHeight;
		dividerMarginLeftEnabled = true;
		dividerLineMarginLeft = defaultLineMarginLeft;
		dividerLineMarginRight = 0;
		selectorEnabled = true;
		cacheEnabled = true;
		backgroundEnabled = true;
		dividerEnabled = true;
		itemClickEnabled = true;
		init();
	}

	public ListViewWithoutScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		adapter = null;
		onItemClickListener = null;
		cachedViews = new ArrayList<View>();
		dividerHeight = DeviceUtil.hairlinePx;
		blockDividerHeight = defaultBlockDividerHeight;
		dividerMarginLeftEnabled = true;
		dividerLineMarginLeft = defaultLineMarginLeft;
		dividerLineMarginRight = 0;
		selectorEnabled = true;
		cacheEnabled = true;
		backgroundEnabled = true;
		dividerEnabled = true;
		itemClickEnabled = true;
		init();
	}
	
	/**
	 * The default divider drawable is read here; setDivider replaces it, but only divider lines
	 * created afterwards use the new one.
	 */
	private void init() {
		divider = getResources().getDrawable(R.drawable.divider_line_xml);
		setOrientation(VERTICAL);
	}

	/**
	 * Adds a full-width block divider of blockDividerHeight; a null container means this list
	 * itself, as for header and footer, otherwise the given group container.
	 */
	private void addDividerView(ViewGroup dividerLayout) {
		android.widget.LinearLayout.LayoutParams deliverLayoutParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, blockDividerHeight);
		View view = new View(getContext());
		view.setBackgroundResource(R.drawable.divider_line_xml);
		if(dividerLayout == null)
			addView(view, deliverLayoutParams);
		else
			dividerLayout.addView(view, deliverLayoutParams);
	}
	
	/**
	 * Forwards to the item click listener and does nothing when none is set.
	 */
	void dispatchItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (onItemClickListener != null)
			onItemClickListener.onItemClick(adapterView, view, position, id);
	}

	/**
	 * Thin divider between items with height dividerHeight; dividerMarginLeftEnabled governs both
	 * the left and the right margin, so turning it off drops the right margin too.
	 */
	private void addDividerLine(LinearLayout groupContainer) {
		if (dividerEnabled) {
			View dividerView = new View(getContext());
			if (divider != null) {
				dividerView.setBackgroundDrawable(divider);
			}
			android.widget.LinearLayout.LayoutParams dividerLayoutParams = new android.widget.LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
			if (dividerMarginLeftEnabled) {
				dividerLayoutParams.setMargins(dividerLineMarginLeft, 0,
						dividerLineMarginRight, 0);
			}
			groupContainer.addView(dividerView, dividerLayoutParams);
		}
	}

	private void addItemView(LinearLayout groupContainer, View view, int len,
			int itemIndex, int groupIndex) {
		// Relies on populateViews having set the id to position plus 20 already; for example, id
		// 23 gives position 3, which both click listeners capture.
		int position = view.getId() - 20;
		if (itemClickEnabled) {
			view.setOnClickListener(new ListItemClickListener(this, position));
			view.setOnLongClickListener(new ListItemLongClickListener(this, position));
		}
		
		groupContainer.addView(view);
		if (itemIndex != len - 1) {// 除最后一个itemView 都增加 dividerLine
			addDividerLine(groupContainer);
		} else if (itemIndex == len - 1
				&& ((groupSizes != null) && (groupSizes.length - 1 == groupIndex))) {
			// The last item gets a trailing line only when it closes the final group, that is when
			// groupIndex equals groupSizes.length minus one, or when short footer dividers are on;
			// in ungrouped mode groupSizes is null, so only the second case applies.
			addDividerLine(groupContainer);
		} else if ((itemIndex == len - 1) && (shortFooterDividersEnabled)) {
			addDividerLine(groupContainer);
		}

		if (selectorEnabled) {
			// With clickReflection, the drawable follows the item's place so that corners round
			// only at the ends: for len 3, items 0, 1 and 2 get top, square and bottom, and a lone
			// item (len 1) falls to all corners.
			if (clickReflection) {
				if ((itemIndex == 0) && (len > 1)) {
					view.setBackgroundResource(R.drawable.list_item_topcorners_click_reflection_xml);
				} else if ((itemIndex == len - 1) && (len > 1)) {
					view.setBackgroundResource(R.drawable.list_item_bottomcorners_click_reflection_xml);
				} else if ((itemIndex > 0) && (itemIndex < len - 1) && (len > 1)) {
					view.setBackgroundResource(R.drawable.list_item_square_click_reflection_xml);
				} else {
					view.setBackgroundResource(R.drawable.list_item_allcorners_click_reflection_xml);
				}
			} else {
				// Without clickReflection every item gets the square drawable, but only when
				// backgroundEnabled is set; otherwise the adapter's own background stays.
				if (backgroundEnabled) {
					view.setBackgroundResource(R.drawable.list_item_square_click_reflection_xml);
				}
			}
		}
	}

	/**
	 * Wraps one group's views in a vertical container whose id is groupIndex plus 10; it reads
	 * groupSizes.length below, so it must only run when groups are set.
	 */
	private void addGroup(List<View> groupList, int groupIndex) {
		if (groupList == null)
			return;
		LinearLayout groupContainer = new LinearLayout(getContext());// 设置group
		groupContainer.setId(groupIndex + 10);
		groupContainer.setOrientation(VERTICAL);
		int len = groupList.size();
		for (int j = 0; j < len; j++) {
			View view = groupList.get(j);
			addItemView(groupContainer, view, len, j, groupIndex);
		}

		LinearLayout.LayoutParams groupLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The spacing is a top margin, so it separates groups without adding space above the first
		// one.
		if ((groupSpacing != 0) && (groupIndex > 0)) {
			groupLayoutParams.setMargins(0, groupSpacing, 0, 0);
		}
		if (groupBackground != 0) {
			groupContainer.setBackgroundResource(groupBackground);
		}
		addView(groupContainer, groupLayoutParams);
		// Without a group background, a block divider is appended inside every group but the last,
		// after its items, where it separates that group from the next.
		if ((groupBackground == 0) && (groupIndex < groupSizes.length - 1)) {
			addDividerView(groupContainer);
		}
	}

	/**
	 * Returns the cached view at this index, or null when the cache is shorter, in which case the
	 * adapter creates a fresh view.
	 */
	private View getCachedView(int index) {
		if (cachedViews.size() > index) {
			return cachedViews.get(index);
		}
		return null;
	}

	final void populateViews() {
		if (adapter != null) {
			// Removing all children first detaches the cached views from this layout, so they can
			// be added again; a view that still has a parent can't be added a second time.
			removeAllViews();
			int len = adapter.getCount();
			// An empty adapter leaves the list with no children, not even header or footer
			// dividers.
			if (len == 0) {
				return;
			}

			if (headerDividersEnabled) {
				addDividerView(null);
			}
			
			List<View> groupViewList = null;
			if (groupSizes != null)
				groupViewList = new ArrayList<View>();
			for (int i = 0; i < len; i++) {
				View convertView = null;
				// Cached views are offered only in ungrouped mode; grouped builds always pass null
				// and never fill the cache.
				if (groupViewList == null)
					convertView = getCachedView(i);
				
				View view = adapter.getView(i, convertView, this);

				// A view is cached only when it was freshly created and caching is on; because
				// positions are built in order, each cache index matches its position.
				if ((convertView == null) && (cacheEnabled) && (groupViewList == null)) {
					cachedViews.add(view);
				}
				// The id must be set before addItemView or addGroup runs, since addItemView reads
				// it back to get the position and getItemView looks it up.
				view.setId(i + 20);
				
				
				if (groupViewList != null) {
					groupViewList.add(view);
				} else {
					addItemView(this, view, len, i, 0);
				}
			}
			
			if ((groupViewList != null) && (groupViewList.size() != 0)) {
				// Groups are cut as consecutive sublists: with groupSizes {2, 3}, range goes to 2
				// and then 5, giving items 0 to 1 and items 2 to 4. Sizes of zero or less are
				// skipped but still use up an index. The positive sizes must not add up to more
				// than the item count, or subList throws IndexOutOfBoundsException, and items past
				// the sum are not shown.
				Integer range = Integer.valueOf(0);
				int j = 0;
				for (Integer size = Integer.valueOf(0); j < groupSizes.length; ++j) {
					size = groupSizes[j];
					if (size > 0) {
						range = Integer.valueOf(size + range);
						addGroup(groupViewList.subList(range - size, range),j);
					}
				}
			}
			
			if (footerDividersEnabled) {
				addDividerView(null);
			}
		}
	}

	/**
	 * Finds an item by the id populateViews gave it; it returns null before the first build or for
	 * a position that was never added.
	 */
	public View getItemView(int position) {
		return findViewById(position + 20);
	}

	/**
	 * Stores the sizes without rebuilding; they show only after setAdapter or setGroups runs.
	 */
	public void setGroupSizes(Integer[] groupSizes) {
		this.groupSizes = groupSizes;
	}

	public void setGroups(Integer[] groupSizes, int groupSpacing,
			int groupBackgroundResId) {
		this.setGroups(groupSizes, groupSpacing, groupBackgroundResId,
				false);
	}

	/**
	 * Replaces all group settings at once and rebuilds immediately; a groupBackgroundResId of 0
	 * means no group background, with block dividers between groups instead.
	 */
	public void setGroups(Integer[] groupSizes, int groupSpacing,
			int groupBackgroundResId, boolean clickReflection) {
		this.groupSizes = groupSizes;
		this.groupSpacing = groupSpacing;
		this.groupBackground = groupBackgroundResId;
		this.clickReflection = clickReflection;
		this.populateViews();
	}

	public Adapter getAdapter() {
		return adapter;
	}

	/**
	 * The old adapter's observer is unregistered first so that adapter stops reaching this view;
	 * setting null leaves the current children in place, because populateViews does nothing
	 * without an adapter.
	 */
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		if (this.adapter != null) {
			dataSetObserver = new ListViewDataObserver(this);
			this.adapter.registerDataSetObserver(dataSetObserver);
		}
		this.populateViews();
	}

	public void setBlockDividerHeight(int blockDividerHeight) {
		this.blockDividerHeight = blockDividerHeight;
	}

	/**
	 * Controls only whether new views are added to the cache; views already cached stay in use.
	 */
	public void setCompoundAble(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	public void setDivider(int id) {
		divider = getResources().getDrawable(id);
	}

	public void setDivider(Drawable divider) {
		this.divider = divider;
	}

	public void setDividerAble(boolean enabled) {
		dividerEnabled = enabled;
	}

	public void setDividerHeight(int height) {
		dividerHeight = height;
	}

	public void setDividerLineMarinLeft(int margin) {
		dividerLineMarginLeft = margin;
	}

	public void setDividerLineMarinRight(int margin) {
		dividerLineMarginRight = margin;
	}

	public void setDividerMarginLeftAble(boolean enabled) {
		dividerMarginLeftEnabled = enabled;
	}

	public void setFooterDividersEnabled(boolean enabled) {
		footerDividersEnabled = enabled;
	}

	public void setHeaderDividersEnabled(boolean enabled) {
		headerDividersEnabled = enabled;
	}

	public void setIsBackground(boolean enabled) {
		backgroundEnabled = enabled;
	}

	public void setItemClickAble(boolean enabled) {
		itemClickEnabled = enabled;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	public void setOnItemLongClickListener(
			AdapterView.OnItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
	}
	public void setSelectorAble(boolean enabled) {
		selectorEnabled = enabled;
	}

	public void setShortFooterDividersEnabled(boolean enabled) {
		shortFooterDividersEnabled = enabled;
	}
}
