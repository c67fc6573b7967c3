/*
 * A face panel that pages grids of emoji or face items, with a ViewPager filling the space above a
 * PointSelectedView page indicator at the bottom. Construction builds the two views and loads the
 * emoji pages when asked. It then creates one GridView per page from whichever source is present
 * and installs a FacePagerAdapter over those grids. FacePageListener writes the selected page into
 * currentPage. onItemClick combines that page with the tapped position to find the emoji or
 * FaceInfo handed to the listener together with tabIndex.
 */
package net.quameto.guluguluapp.ui.faceview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.ui.PointSelectedView;
import net.quameto.guluguluapp.ui.ViewPagerFixed;

public class FaceGridPanel extends RelativeLayout implements AdapterView.OnItemClickListener {
    private Emoji[][] emojiPages;
    private List<List<FaceInfo>> faceLists;

    private List<View> grids = new ArrayList<View>();
    private int columns;

    private ViewPager pager;
    private PointSelectedView pointIndicator;
    /**
     * Package-visible so FacePageListener can update it; it starts at 0 to match the pager's first
     * page.
     */
    int currentPage;

    private int tabIndex;

    private OnFaceItemClickListener listener;

    public FaceGridPanel(Context context, int tabIndex, int total, int gridColumnWidth, int columns, boolean isEmoji,
                         List<List<FaceInfo>> source) {
        super(context);

        // the first size argument becomes the top padding of each grid page
        this.columns = tabIndex;
        this.faceLists = source;
        init(total, gridColumnWidth, columns, isEmoji);
    }

    private void setupViews() {
        RelativeLayout.LayoutParams params = null;

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        pointIndicator = new PointSelectedView(getContext());
        // The fixed id 100 is what the pager's ABOVE rule refers to, keeping the pages clear of
        // the indicator.
        pointIndicator.setId(100);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(pointIndicator, params);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        params.addRule(RelativeLayout.ABOVE, 100);

        pager = new ViewPagerFixed(getContext());
        addView(pager, params);
    }

    private void init(int tabIndex, int total, int gridColumnWidth, boolean isEmoji) {
        setupViews();
        if (isEmoji) {
            loadEmojis();
        }
        fillGrids(total, gridColumnWidth, !isEmoji);
        setupPager();
    }

    private void loadEmojis() {
        emojiPages = EmojiPages.getPages();
    }

    private void fillGrids(int total, int gridColumnWidth, boolean isEmoji) {
        // Emoji pages win when both sources exist. With neither, no grids are created and
        // setPageSize is not called.
        if (emojiPages != null || faceLists != null) {
            int count = 0;
            if (emojiPages == null) {
                count = faceLists.size();
            } else {
                count = emojiPages.length;
            }
            for (int i = 0; i < count; i++) {
                GridView view = new GridView(getContext());
                view.setAdapter(emojiPages == null ? new FaceGridAdapter(faceLists.get(i))
                        : new FaceGridAdapter(emojiPages[i]));

                view.setOnItemClickListener(this);
                view.setNumColumns(total);
                view.setBackgroundColor(Color.TRANSPARENT);
                view.setVerticalSpacing(gridColumnWidth);
                view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                // A zero cache color hint and a transparent selector keep the grid background
                // see-through while scrolling and tapping.
                view.setCacheColorHint(0);

                view.setPadding(5, columns, 5, 5);
                view.setSelector(new ColorDrawable(Color.TRANSPARENT));

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.FILL_PARENT);
                view.setLayoutParams(params);
                view.setGravity(Gravity.CENTER);
                // grids is only appended to, so the pager's adapter sees the pages in source
                // order.
                grids.add(view);
            }
            // One indicator dot per page: three emoji pages give a page size of 3.
            pointIndicator.setPageSize(count);
        }

    }

    private void setupPager() {
        pager.setAdapter(new FacePagerAdapter(grids));
        // The listener is attached after setCurrentItem(0), so that call cannot change currentPage
        // from its initial 0.
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new FacePageListener(this));
    }

    public void setCurrentPage(int page) {
        pointIndicator.setCurrentItem(page);
    }

    public Emoji[][] getEmojicons() {
        return emojiPages;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Emoji emoji = null;
        FaceInfo item = null;
        if (emojiPages != null) {
            // Indexes the page shown in the pager, so this relies on FacePageListener having kept
            // currentPage in step.
            emoji = emojiPages[currentPage][position];
        } else {
            item = faceLists.get(currentPage).get(position);
        }
        // At most one of emoji and item is non-null when passed on; a blank cell after the last emoji
        // passes neither.
        if (listener != null) {
            listener.onFaceItemClick(view, tabIndex, currentPage, position, emoji, item);
        }
    }

    public void setOnFaceItemClickListener(OnFaceItemClickListener listener) {
        this.listener = listener;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
