/*
 * Base expandable-list adapter whose groups are an ordered list of keys, each key mapped to its
 * children in childrenMap. Group positions index into groups, and children are found by looking up
 * that position's key in the map, so the two structures must be kept in step. Group headers are
 * drawn as GroupItemView with the key as title, while subclasses supply the child views. The
 * constructors read the header height and text colour from resources, so the context must not be
 * null.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.circle.CircleCallback;
import net.quameto.guluguluapp.module.circle.ui.GroupItemView;

/**
 * @see: 列表内包含Section分组的信息内容的Adapter
 *
 */
public abstract class BaseCircleGroupAdapter<T> extends BaseExpandableListAdapter {
    
    /** 上下文 */
    public Context               context;
    /** 分组信息 */
    public List<String>          groups;
    /** 分组内的数据信息 */
    public Map<String, List<T>>  childrenMap;
    
    /** 列表内容的子条目的点击监听器 */
    public ExpandableListView.OnChildClickListener  childClickListener;
    /** 分组信息的点击回调 */
    protected CircleCallback    groupCallback;
    /** 圈子操作的工具类 */
    private CircleOperator      operateUtils;
   
 
    /**
     * Header height in pixels, resolved from R.dimen.t_26 when the adapter is built.
     */
    private float groupHeight;
    private int   groupTextColor;

    
    public BaseCircleGroupAdapter(Context context) {
    	this.context = context;
    	// getDimension converts the dimension to pixels for the current display density.
    	groupHeight = context.getResources().getDimension(R.dimen.t_26);
    	groupTextColor = context.getResources().getColor(R.color.cl_99);
    }
    
    public BaseCircleGroupAdapter(Context context, List<String> groups, Map<String, List<T>> children) {
    	this(context);
        this.groups = groups;
        this.childrenMap = children;        
    }

    /**
     * @category: 获取分组信息的数量
     */
    public int getGroupSize() {        
        return groups == null ? 0 : groups.size();
    }

    /**
     * @category: 获取指定分组信息的子条目的内容信息
     */
    public List<T> getChildrenByGroup(int groupPosition) {        
    
        // Nothing is checked here: groupPosition must be a valid index, childrenMap must be set,
        // and a key with no map entry yields null.
        return childrenMap.get(groups.get(groupPosition));
    }
    
    /**
     * @category: 获取指定键值下的分组信息
     */
    public List<T> getChildrenByKey(String key){
        // A null key returns null without touching the map.
        return key == null ? null : childrenMap.get(key);
    }

    public void setItemHeight(View itemView, int height) {
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, height);
        itemView.setLayoutParams(layoutParams);
    }

    /**
     * @category: 设置列表的子条目信息的点击监听器
     */
    public void setOnChildClickListener(ExpandableListView.OnChildClickListener childClickListener) {        
        this.childClickListener = childClickListener;
    }

    /**
     * @category: 设置分组信息的点击回调
     */
    public void setGroupCallback(CircleCallback groupCallback) {
        this.groupCallback = groupCallback;
    }
    
    /** 初始化分组列表的信息内容 */
    public void initGroups(List<T> datas) {

        // Empty storage is created only when groups is null; existing groups are kept, and the
        // datas argument is not read here.
        if (this.groups == null) {            
            this.groups = new ArrayList<String>();
            this.childrenMap = new HashMap<String, List<T>>();
        }
    }
    
    public List<String> getGroups(){
        return groups;
    }
    
    /**
     * @category: 获取列表全部的子信息内容的条目数量
     */
    public int getTotalChildCount() {
        int childCount = 0;        
        
        if (this.groups != null) {        
            for (int idx = 0; idx < this.groups.size(); ++idx) {
                // Keys that have no list in the map add nothing; for example, groups [A, B] with A
                // mapped to 3 children and B missing gives 3.
                List<T> children = this.childrenMap.get(groups.get(idx));
                if (children != null) {
                    childCount += children.size();
                }
            }
        }
        
        return childCount;
    }
    
    /**
     * @category: 获取全部分组的信息内容条目的数量
     */
    public int countChildren() {
        int countNum = 0;
        
        // Unlike getTotalChildCount, this assumes groups is set and every key in it has a list in
        // the map.
        for (int index = 0; index < this.groups.size(); ++index) {
            countNum += this.childrenMap.get(this.groups.get(index)).size();
        }
        
        return countNum;
    }
    
    /**
     * @category: 获取圈子操作工具类
     */
    public CircleOperator getOperateUtils() {        
        if (operateUtils == null) {
            operateUtils = new CircleOperator();
        }
        
        return operateUtils;
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {        
        
        return false;
    }

    @Override
    public boolean hasStableIds() {
        
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {        
        
        // Returns null when the map is null or empty, or when childPosition is past the end of the
        // group's list; for example, a group holding 2 children asked for position 2 gives null.
        // The group's list itself must exist.
        return (childrenMap == null || childrenMap.size() == 0 || 
                childrenMap.get(groups.get(groupPosition)).size() <= childPosition) ? null : childrenMap.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {        
        
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) { 
        
        // Returns 0 when there are no groups, when the position is past the last key, or when the
        // key has no list. getGroupCount is checked first, and it is based on the map's size.
        return (this.getGroupCount() == 0 || groups == null || (groups.size() - 1 < groupPosition) || childrenMap.get(groups.get(groupPosition)) == null) ? 0 : childrenMap.get(groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        
        // The group object handed to the list view is that group's child list, not its key.
        return getChildrenByKey(groups.get(groupPosition));
    }

    @Override
    public int getGroupCount() {        
        
        // Counts map entries rather than groups.size(); the two agree only while each key in
        // groups has its own entry in the map.
        return childrenMap == null ? 0 : childrenMap.size();
    }

    @Override
    public long getGroupId(int groupPosition) {        
        
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View groupView;
        
        // Recycled headers are reused as they are; a new header is made clickable, so the view
        // itself consumes taps on it.
        if (convertView == null) {
            groupView = new GroupItemView(context);
            groupView.setClickable(true);
        } else {
            groupView = convertView;
        }
       
        // The group position is stored as the tag so that a click handler on the header can
        // recover which group it belongs to.
        groupView.setTag(groupPosition);
        
        // With no groups, or a single group named "#", the title is set in mode 0 with no text.
        // Otherwise mode 1 shows the key, or an empty title when the position lies beyond groups.
        if (groups == null || (groups.size() == 1 && ("#".equals(groups.get(0))))) {            
            ((GroupItemView)groupView).setTitle(0, null);
        } else {
            if (groups.size() > groupPosition) {
                ((GroupItemView)groupView).setTitle(1, groups.get(groupPosition));
            } else {
                ((GroupItemView)groupView).setTitle(1, "");
            }
        }     
        
        return groupView;
    }

}
