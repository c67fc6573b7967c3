/*
 * Lays BottomMenuItem entries out as swipeable pages of six-cell grids, with a dot indicator and a
 * cancel button. setMenuData colors the items and buildPages slices them into per-page lists, each
 * shown by its own GridView and MenuItemAdapter. setupPager then hands those grids to a
 * MenuPagerAdapter. MenuPageChangeListener writes currentPage, which onItemClick uses to turn a
 * cell position back into an item for the BottomMenuItemListener. updateItems refills the page
 * lists already built, in place, rather than building new pages.
 */
package net.quameto.guluguluapp.ui.bottom_menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.PointSelectedView;
import net.quameto.guluguluapp.ui.ViewPagerFixed;
import net.quameto.guluguluapp.util.ViewStyles;

public class BottomMenu extends RelativeLayout implements AdapterView.OnItemClickListener {

	private TextView cancelButton;

	private ViewPager pager;
	private List<BottomMenuItem> items = new ArrayList<BottomMenuItem>();
	private List<View> pageViews = new ArrayList<View>();
	/**
	 * adapters, pageViews and pageItems share indexes: entry i of each belongs to page i.
	 */
	private List<MenuItemAdapter> adapters = new ArrayList<MenuItemAdapter>();
	private int itemsPerPage;
	private int pageCount;
	PointSelectedView pointIndicator;
	private BottomMenuItemListener menuListener;
	/**
	 * Written by MenuPageChangeListener and read by onItemClick to locate the tapped item.
	 */
	int currentPage;
	private final int rowCount = 2;
	private final int columnCount = 3;
	private List<ArrayList<BottomMenuItem>> pageItems = new ArrayList<ArrayList<BottomMenuItem>>();

	public BottomMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public BottomMenu(Context context) {
		super(context);
		initViews();
	}

	private void buildPages() {
		itemsPerPage = rowCount * columnCount;
		// Example: 8 items gives ceil(8 / 6) = 2 pages; 0 items gives 0 pages, and nothing is
		// built.
		pageCount = (int) Math.ceil((float) items.size() / itemsPerPage);
		for (int page = 0; page < pageCount; page++) {
			int pageItemsSize = 0;
			// The last page stops at the list end: with 8 items, page 1 covers indexes 6 and 7.
			if (page * itemsPerPage + itemsPerPage > items.size()) {
				pageItemsSize = items.size();
			} else {
				pageItemsSize = page * itemsPerPage + itemsPerPage;
			}
			List<BottomMenuItem> pageItems = new ArrayList<BottomMenuItem>();
			for (int i = page * itemsPerPage; i < pageItemsSize; i++) {
				pageItems.add(items.get(i));
			}
			// The cast holds because the list was created as an ArrayList. Keeping this same list
			// object is what lets updateItems refill it and have the page's adapter see the
			// change.
			this.pageItems.add((ArrayList<BottomMenuItem>) pageItems);
			GridView pageView = new GridView(getContext());
			MenuItemAdapter adapter = new MenuItemAdapter(getContext(), pageItems);

			pageView.setAdapter(adapter);
			pageView.setOnItemClickListener(this);
			// Three columns match columnCount; with rowCount 2, each grid holds itemsPerPage
			// cells.
			pageView.setNumColumns(3);
			pageView.setVerticalSpacing((int) getResources().getDimension(R.dimen.a_30));
			pageView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			pageView.setCacheColorHint(0);
			// A zero-color selector and cache hint keep the grid from drawing its own selection
			// highlight.
			pageView.setSelector(new ColorDrawable(0));
			pageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			pageView.setGravity(Gravity.CENTER);
			adapters.add(adapter);
			pageViews.add(pageView);
		}
		// Sizes the dot indicator to the number of pages just built.
		pointIndicator.setPageSize(pageCount);
	}

	private void applyMemberColors(List<BottomMenuItem> menuItems) {
		// Null or empty lists are left untouched.
		if (null == menuItems || menuItems.size() == 0) {
			return;
		}
		// Colors are applied to the whole list only when at least one item has no background yet;
		// if every item has one, nothing changes.
		boolean shouldApply = false;
		for (int i = 0; i < menuItems.size(); i++) {
			if (menuItems.get(i).getBackground() == null) {
				shouldApply = true;
				break;
			}
		}
		if (shouldApply) {
			int[] colors = { -884319, -9845019, -746160, -22145, -7291145,
					-9063425 };
			List<String> filters = Arrays.asList(getResources().getStringArray(R.array.member_filter_array));
			for (int i = 0; i < menuItems.size(); i++) {
				BottomMenuItem menuItem = menuItems.get(i);
				// The position of the item's text in the member_filter_array resource picks one of
				// the six colors, so each text must sit within that array's first six entries.
				menuItem.setBackgroundColor(colors[filters.indexOf(menuItem.getText())]);
			}
		}
	}

	private void initViews() {
		inflate(getContext(), R.layout.bottom_menu, this);
		// The layout's mpager view must be a ViewPagerFixed for this cast to succeed.
		pager = (ViewPagerFixed) findViewById(R.id.mpager);
		cancelButton = (TextView) findViewById(R.id.btn);
		ViewStyles.styleCancelButton(cancelButton);
		pointIndicator = (PointSelectedView) findViewById(R.id.indicate_point);
	}

	private void setupPager() {
		pager.setAdapter(new MenuPagerAdapter(getContext(), pageViews));
		// The change listener is attached after page 0 is selected, so currentPage relies on its
		// default of 0 for the first page.
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new MenuPageChangeListener(this));
	}

	public void updateItems(List<BottomMenuItem> members) {
		applyMemberColors(members);
		this.items = members;
		itemsPerPage = rowCount * columnCount;
		pageCount = (int) Math.ceil((float) this.items.size() / itemsPerPage);
		// Only pages built earlier are refilled; pageCount changes, but no page, grid or indicator
		// dot is added or removed. Example: with two pages built, a 4-item list fills page 0 with
		// items 0 to 3 and leaves page 1 empty.
		for (int i = 0; i < adapters.size(); i++) {
			MenuItemAdapter adapter = adapters.get(i);
			pageItems.get(i).clear();
			int pageItemsSize = 0;
			if (i * itemsPerPage + itemsPerPage > items.size()) {
				pageItemsSize = items.size();
			} else {
				pageItemsSize = i * itemsPerPage + itemsPerPage;
			}
			for (int j = i * itemsPerPage; j < pageItemsSize; j++) {
				// Reads from members, the same list just stored in items, so onItemClick indexes
				// line up with what is shown.
				pageItems.get(i).add(members.get(j));
			}
			// The adapter holds the list object that was just refilled, so this redraws the grid
			// with the new items.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
		// Maps the in-page cell back to the full list: page 1, cell 2 gives item 8.
		BottomMenuItem item = items.get(currentPage * itemsPerPage + index);
		if (menuListener != null) {
			// The listener gets the in-page index and the page, not the index in the full list.
			menuListener.onItemSelected(view, index, currentPage, item);
		}
	}

	public void setCancelListener(OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}

	public void setMenuData(List<BottomMenuItem> menuItems) {
		applyMemberColors(menuItems);
		this.items = menuItems;
		buildPages();
		// Pages must be built before the pager adapter is set, since MenuPagerAdapter reads
		// pageViews.
		setupPager();
	}

	public void setMenuListener(BottomMenuItemListener listener) {
		this.menuListener = listener;
	}

}
