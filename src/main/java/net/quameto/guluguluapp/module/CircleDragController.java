/*
 * Limits dragging in a DragSortListView so rows move only on their own side of a split row, whose
 * position comes from the adapter. The list calls startDragPosition to pick a row from a touch.
 * onCreateFloatView then builds the floating copy and records its position. On each move,
 * onDragFloatView clamps the float's y by that recorded position.
 */
package net.quameto.guluguluapp.module;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.facecenter.adapter.MyFaceAdapter;
import net.quameto.guluguluapp.util.ScreenUtils;

/**
 * 拖动控制器，只允许分隔位置之前的项拖动
 */
public class CircleDragController extends DragSortController {
    private int itemCount;
    private DragSortListView listView;
    private MyFaceAdapter adapter;
    private int floatHeight = -1;
    private int floatPosition;
    private int headerViewsCount = 0;

    private int touchLimitX = ScreenUtils.getShortSide() - ScreenUtils.dpToPx(60f);

    public CircleDragController(Context context, DragSortListView dslv, MyFaceAdapter adapter) {
        super(dslv, 0, 0, 0);
        setRemoveEnabled(false);
        this.adapter = adapter;
        this.itemCount = adapter.getSplitPosition();
        this.listView = dslv;
        // Header count is read once here, so headers added to the list later are not reflected in
        // the offsets below.
        this.headerViewsCount = listView.getHeaderViewsCount();
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setTouchLimitX(int touchLimitX) {
        this.touchLimitX = touchLimitX;
    }

    @Override
    public View onCreateFloatView(int position) {
        View floatView = null;
        // Rows past the split get no float view, and floatPosition keeps its previous value.
        if (position <= itemCount) {
            floatPosition = position;
            floatView = adapter.getView(position, null, listView);
            floatView.setBackgroundResource(R.drawable.bg_myface_shadow_xml);
        }
        return floatView;
    }

    @Override
    public void onDestroyFloatView(View floatView) {
    }

    @Override
    public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {
        // Example: first visible 3, one header and split 5 give top 2 and child index 3, the
        // on-screen view of the split row; it is null when that row is scrolled off, and then no
        // clamping happens.
        final int top = listView.getFirstVisiblePosition() - headerViewsCount;
        int divHeight = listView.getDividerHeight();
        if (floatHeight == -1) {
            floatHeight = floatView.getHeight();
        }
        View viewAtPosition = listView.getChildAt(itemCount - top);

        if (touchPoint.x > listView.getWidth() / 2) {
            ViewGroup.LayoutParams lp = floatView.getLayoutParams();
            lp.height = floatHeight;
            floatView.setLayoutParams(lp);
        }
        // 限制浮动项不越过分隔位置
        if (viewAtPosition != null) {
            if (floatPosition > itemCount) {
                int limit = viewAtPosition.getBottom() + divHeight;
                if (floatPoint.y < limit) {
                    floatPoint.y = limit;
                }
            } else {
                // Keeps the float's bottom above the split row: split top 400, divider 2 and float
                // height 100 give a maximum y of 298.
                int limit = viewAtPosition.getTop() - divHeight - floatView.getHeight();
                if (floatPoint.y > limit) {
                    floatPoint.y = limit;
                }
            }
        }
    }

    @Override
    public boolean startDrag(int position, int x, int y) {
        if (floatPosition > itemCount) {
            return false;
        }
        return super.startDrag(position, x, y);
    }

    @Override
    public int startDragPosition(MotionEvent ev) {
        int res = super.dragHandleHitPosition(ev);
        // The hit position is compared with the split plus headers, so the split row itself never
        // starts a drag, and touches at or left of touchLimitX miss.
        if (res != itemCount + headerViewsCount && (int) ev.getX() > touchLimitX) {
            return res;
        }
        return DragSortController.MISS;
    }
}
