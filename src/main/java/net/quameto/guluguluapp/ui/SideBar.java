/*
 * Draws a vertical index strip beside a list and scrolls the list to the entry under the finger.
 * After setListView it shows a fixed A–Z and # column spread over the full height and resolves
 * touches through the adapter's SectionIndexer. After bindExpandableList it shows the labels
 * passed to setIndexLabels, with one extra entry at each end and centred vertically, and touches
 * select groups of the ExpandableListView. Whenever indexLabels is non-null it takes precedence
 * over sections in measuring, drawing and touch mapping, all of which depend on the itemHeight set
 * in onMeasure.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.module.circle.adapter.BaseCircleGroupAdapter;
import net.quameto.guluguluapp.util.ScreenUtils;

public class SideBar extends View {
    /**
     * Both the preferred row height and the upper limit of the text size.
     */
    public static final float defaultTextSize = ScreenUtils.dpToPxFloat(14.0F);

    /**
     * Empty until setListView fills it.
     */
    private char[] sections;
    private ListView listView;
    private float itemHeight = defaultTextSize;
    private Paint paint;
    private SectionIndexer sectionIndexer = null;
    private float viewWidth;
    private float viewHeight;
    private ExpandableListView expandableListView;
    private float indexHeight = 0f;
    /**
     * One padding entry, the labels, then another padding entry, so the first and last touch rows
     * mean the list's start and end.
     */
    private List<String> indexLabels;
    private Rect textBoundsRect = new Rect();
    private BaseCircleGroupAdapter expandableAdapter;
    private DataSetObserver dataObserver;

    public SideBar(Context context) {
        super(context);
        initPaint();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        sections = new char[] {};

        paint = new Paint();
        paint.setColor(0xFFB3B3B3);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Refills only when labels is non-null and not a lone "#"; otherwise the list stays empty but
     * non-null, which still puts drawing and touches in label mode.
     */
    final void setIndexLabels(List<String> labels) {
        if (indexLabels == null)
            indexLabels = new ArrayList<String>();

        indexLabels.clear();
        if (labels != null && !(labels == null || labels.size() == 1 && "#".equals(labels.get(0)))) {
            indexLabels.add("");
            indexLabels.addAll(labels);
            indexLabels.add("");
        }

        // requestLayout reruns onMeasure so itemHeight follows the new label count.
        invalidate();
        requestLayout();
    }

    /**
     * Looks through a HeaderViewListAdapter to the adapter it wraps; the adapter found must
     * implement SectionIndexer or the cast throws ClassCastException.
     */
    private void updateSectionIndexer() {
        if (listView != null) {
            ListAdapter a = listView.getAdapter();
            if (a != null) {
                ListAdapter wrapped = a instanceof HeaderViewListAdapter
                        ? ((HeaderViewListAdapter) a).getWrappedAdapter() : null;
                if (wrapped == null) {
                    sectionIndexer = (SectionIndexer) a;
                } else {
                    sectionIndexer = (SectionIndexer) wrapped;
                }
            }
        }
    }

    /**
     * Clears the labels, so nothing is drawn until labels are set again; the first binding with a
     * non-null adapter registers a SideBarDataObserver on it.
     */
    public void bindExpandableList(final ExpandableListView expandableListView,
            final BaseCircleGroupAdapter expandableAdapter) {
        this.expandableListView = expandableListView;
        this.expandableAdapter = expandableAdapter;
        setIndexLabels(null);
        if (expandableAdapter != null)
            if (dataObserver != null)
                expandableAdapter.unregisterDataSetObserver(dataObserver);
            else {
                dataObserver = new SideBarDataObserver(this, expandableAdapter);
                expandableAdapter.registerDataSetObserver(dataObserver);
            }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexLabels != null) {
            // With a 1000px view and a 600px column, the first baseline sits at 200px.
            float top = (viewHeight - indexHeight) / 2f;
            for (int i = 0; i < indexLabels.size(); i++) {
                // The two padding entries are shifted right by a quarter of their own text width;
                // the others are centred on viewWidth / 2.
                if (i != 0 && i != indexLabels.size() - 1)
                    canvas.drawText(indexLabels.get(i), viewWidth / 2f, i * itemHeight + top,
                            paint);
                else {
                    paint.getTextBounds(indexLabels.get(i), 0, indexLabels.get(i).length(),
                            textBoundsRect);
                    canvas.drawText(indexLabels.get(i), viewWidth / 2f + textBoundsRect.width() / 4,
                            i * itemHeight + top, paint);
                }
            }
        } else if (sections != null) {
            float center = viewWidth / 2f;
            // Row i has its baseline at (i + 1) * itemHeight.
            for (int i = 0; i < sections.length; i++)
                canvas.drawText(String.valueOf(sections[i]), center, itemHeight + i * itemHeight,
                        paint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Reset each pass so an earlier compression does not carry over.
        itemHeight = defaultTextSize;
        indexHeight = viewHeight;
        if (indexLabels != null) {
            indexHeight = indexLabels.size() * itemHeight;
            // Example: 30 labels at 42px need 1260px, so in a 1000px view itemHeight becomes about
            // 33.3px.
            if (indexHeight > viewHeight) {
                indexHeight = viewHeight;
                itemHeight = viewHeight * 1.0f / indexLabels.size();
            }
        } else if (sections != null) {
            // Rows always fill the height: 27 sections in 1000px give about 37px each.
            itemHeight = viewHeight * 1.0f / (sections.length);
        }

        paint.setTextSize(Math.min(defaultTextSize, itemHeight));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int index;
        int y = (int) event.getY();
        if (indexLabels != null) {
            // Removes the centring offset; touches above the column count as row 0.
            float top = y - (viewHeight - indexHeight) / 2f;
            index = (int) ((top < 0 ? 0 : top) / itemHeight);
            if (index >= indexLabels.size())
                index = indexLabels.size() - 1;
        } else {
            index = (int) (y / itemHeight);
            if (index >= sections.length)
                index = sections.length - 1;
        }
        // Catches an empty label or section list, where the clamp above gives -1.
        if (index < 0)
            index = 0;

        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (listView != null) {
                if (sectionIndexer == null)
                    updateSectionIndexer();

                if (sectionIndexer != null) {
                    // The section character is passed as the section argument, widened to its char
                    // code; -1 from the indexer means no scroll.
                    int position = sectionIndexer.getPositionForSection(sections[index]);
                    if (position != -1)
                        listView.smoothScrollToPosition(position);
                }
            } else if (expandableListView != null && this.expandableAdapter != null
                    && indexLabels != null) {
                // Rows 0 and last are the padding entries; any other row r selects group r - 1.
                if (index == 0) {
                    expandableListView.setSelection(0);
                } else if (indexLabels.size() - 1 == index) {
                    expandableListView.setSelection(this.expandableAdapter.getTotalChildCount());
                } else {
                    expandableListView.setSelectedGroup(index - 1);
                }
            }
        }

        // Returning true keeps the rest of the gesture, including move events, coming to this
        // view.
        return true;
    }

    /**
     * requestLayout lets onMeasure spread the 27 rows over the height.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
        sections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray();
        updateSectionIndexer();
        invalidate();
        requestLayout();
    }
}
