/*
 * Feeds one group's subcategories into a grid of square cells. The cell size is computed once in
 * the constructor from the screen width. CircleCategoryExpandableAdapter reads that size to set
 * the grid height and calls setCategories to load another group when a grid is reused.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.CircleChildrenCategoryModel;
import net.quameto.guluguluapp.module.circle.ui.CategoryView;

/**
 * 类别界面的子GridView的Adapter
 */
public class ChildCategoryAdapter extends BaseCircleAdapter<CircleChildrenCategoryModel> {

    /** 圈圈item（格子）的尺寸 */
    private int itemSize = 0;

    /**
     * Group whose categories are shown; setCategories updates it so each cell's click listener
     * reports the right group.
     */
    private int groupIndex = 0;

    /**
     * The context must be an Activity, because initItemSize casts it to read the screen metrics.
     */
    public ChildCategoryAdapter(Context context, int groupIndex) {
        super(context);
        list = new ArrayList<CircleChildrenCategoryModel>();
        initItemSize(groupIndex);
    }

    /**
     * 初始化item（格子）的尺寸
     */
    private void initItemSize(int groupPosition) {
        // 获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 格子的边长
        itemSize = (int) (dm.widthPixels - context.getResources().getDimension(R.dimen.a_40)) / 4;
        // The cast comes before the division: a 1080 px screen and a 40.5 px dimension give
        // (int)1039.5 = 1039, then 1039 / 4 = 259 px. A zero or negative result falls back to a
        // fixed dimension.
        if (itemSize <= 0) {
            itemSize = (int) context.getResources().getDimension(R.dimen.a_165);
        }

        this.groupIndex = groupPosition;
    }

    private void bindCategoryView(CategoryView view, int position) {
        CircleChildrenCategoryModel model = list.get(position);
        view.bind(model.iconUrl, model.name, model.isFire);
    }

    public int getItemSize() {
        return itemSize;
    }

    /**
     * 设定该ParentIndex 对应的一组子类
     * 
     * @param categories
     * @param groupIndex
     */
    public void setCategories(List<CircleChildrenCategoryModel> categories, int groupIndex) {
        this.groupIndex = groupIndex;
        // The constructor created an ArrayList, which is what makes the cast on the next line
        // hold; the entries are copied into it.
        this.list.clear();
        ((ArrayList) this.list).addAll(categories);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = new CategoryView(context);
            // Size is set only on new cells; recycled cells keep the size they were created with.
            view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            ((CategoryView) view).adjustSize(itemSize, itemSize);
        } else {
            view = convertView;
        }

        // 设定点击事件
        view.setOnClickListener(new CircleItemClickListener(this, position, groupIndex));
        bindCategoryView((CategoryView) view, position);
        return view;
    }
}
