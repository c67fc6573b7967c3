/*
 * Lists public circles grouped under the upper-cased first letter of their names, with groups in
 * the order they first appear. initGroups builds the groups from a flat list. getChildView binds
 * each circle in one of two styles chosen by displayMode and attaches click listeners. A join
 * started from a row's state label reports back through PublicCircleHandler to handleMemberJoin,
 * which finds the circle by id and marks the viewer as a member.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.PublicCircleModel;
import net.quameto.guluguluapp.module.circle.ui.CircleItemView;
import net.quameto.guluguluapp.module.circle.ui.GroupItemView;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

public class PublicCircleAdapter extends BaseCircleGroupAdapter<PublicCircleModel> {
    private int circleType = YoYoEnum.CircleType.PRIVATE.value;

    /**
     * The value 1 selects the hot style with a tappable state label; any other value uses the
     * divider style. It also picks the source value used when opening a circle's detail screen.
     */
    int displayMode;

    /**
     * Circle last tapped; set by PublicCircleItemClickListener and read through getSelectedModel.
     */
    PublicCircleModel selectedModel;

    public PublicCircleAdapter(Context context, int displayMode) {
        super(context);
        this.displayMode = displayMode;
    }

    final PublicCircleHandler handler = new PublicCircleHandler(this);

    /**
     * Acts only when what is 12 and arg2 is 1, and obj must be a Bundle with the circle id under
     * "id". An unknown id changes nothing.
     */
    public static void handleMemberJoin(PublicCircleAdapter adapter, Message msg)
    {
        int isSuccess = msg.arg2;
        if (isSuccess == 1 && msg.what == 12) {
            Bundle data = (Bundle) msg.obj;
            String circleId = data.getString("id");
            PublicCircleModel model = adapter.findModelById(circleId);
            if (model != null) {
                model.memberType = YoYoEnum.CircleMemberType.Member.value;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Scans the groups in order and returns the first circle with that id, or null; groups without
     * a map entry are skipped.
     */
    private PublicCircleModel findModelById(String circleId)
    {
        int size = groups.size();
        for (int i = 0; i < size; i++) {
            List<PublicCircleModel> models = childrenMap.get(groups.get(i));
            if (models != null) {
                int msize = models.size();
                for (int j = 0; j < msize; j++) {
                    PublicCircleModel m = models.get(j);
                    if (m.id.equals(circleId)) {
                        return m;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void initGroups(List<PublicCircleModel> list)
    {
        super.initGroups(list);
        // Runs after super.initGroups, so whatever the groups and map held is dropped before the
        // rebuild.
        groups.clear(); //每次重新初始化时先清空原先的初始化
        childrenMap.clear();
        List<PublicCircleModel> children = null;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            final PublicCircleModel model = list.get(i);
            // The input is expected to be sorted by letter, because a letter seen earlier does not
            // reopen its group. For letters A, B, A, the third circle goes into B's list.
            if (children == null || !hasGroup(model.nameFirstLetter.toUpperCase())) {
                groups.add(model.nameFirstLetter.toUpperCase());
                children = new ArrayList<PublicCircleModel>();
                childrenMap.put(model.nameFirstLetter.toUpperCase(), children);
            }

            // Adds to the current group, so the first circle must open a group. An empty letter
            // makes hasGroup return true, so the first circle opens a group whatever its letter.
            children.add(model);
        }

        notifyDataSetChanged();
    }

    public boolean hasGroup(String nameLetter) {
        if(groups == null) return false;

        // Null or empty letters return true without a scan. Otherwise names are compared exactly,
        // so the case must match what initGroups stored.
        if(TextUtils.isEmpty(nameLetter)) {
            return true;
        }else {
            int size = groups.size();
            for(int i = 0 ; i < size ; i ++) {
                if(groups.get(i).equals(nameLetter)) {
                    return true;
                }
            }
        }

        return false;
    }

    public PublicCircleModel getSelectedModel() {
        return selectedModel;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        // Background, height and padding are set only on new rows; recycled rows keep them.
        if (convertView == null) {
            view = new CircleItemView(context);
            view.setBackgroundResource(R.color.transparent);
            setItemHeight(view, (int) context.getResources().getDimension(R.dimen.a_130));
            view.setPadding(ScreenUtils.dpToPx(15.0F), 0, ScreenUtils.dpToPx(15.0F), 0);
        } else {
            view = convertView;
        }

        // 得到对应的实体
        PublicCircleModel model = childrenMap.get(groups.get(groupPosition)).get(childPosition);
        // 若不是最后一项，加入分割线
        if (displayMode == 1) {
            ((CircleItemView) view).bindPublicCircleHot(model, childPosition != childrenMap.get(groups.get(groupPosition)).size() - 1, displayMode);
            ((CircleItemView) view).getStateTextView().setOnClickListener(new PublicCircleStateClickListener(this, model, groupPosition, childPosition));
        } else {
            ((CircleItemView) view).bindPublicCircleDivider(model, childPosition != childrenMap.get(groups.get(groupPosition)).size() - 1);
        }
        // 设定点击事件
        view.setOnClickListener(new PublicCircleItemClickListener(this, groupPosition, childPosition, model));

        return view;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupItemView view = (GroupItemView) super.getGroupView(groupPosition, isExpanded, convertView, parent);
        view.setMargins(ScreenUtils.dpToPx(15.0F), ScreenUtils.dpToPx(15.0F));
        return view;
    }

}
