/*
 * Expandable list adapter for circle managers grouped by name. groups gives the group order, and
 * childrenMap maps each group name to its users. Each child is a UserItemView showing avatar,
 * nickname, a remark chosen by remarkType, a second line and badges, and tapping it opens that
 * user's personal zone.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.module.circle.bean.ManagerGroupModel;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 圈管理员数据适配器
 *
 */
public class ManagerGroupAdapter extends BaseCircleGroupAdapter<ManagerGroupModel> {

    /**
     * Defaults to 0 until setRemarkType is called; rows already drawn only change after the list
     * is refreshed.
     */
    private int remarkType;

    public ManagerGroupAdapter(Context context, List<String> groups,
                               HashMap<String, List<ManagerGroupModel>> childrenMap) {
        super(context);
        this.groups = groups;
        this.childrenMap = childrenMap;
    }


    public void bindChildView(int groupPosition, int childPosition, UserItemView itemView) {
        // The last child of each group hides its divider; in a group of 3, childPosition 2 gets
        // none. Every group name must have a list in childrenMap.
        if (childrenMap.get(groups.get(groupPosition)).size() - 1 == childPosition) {
            itemView.setDividerLineVisible(View.GONE);
        } else {
            itemView.showDividerLine();
            // Both branches set visibility, so a recycled last-row view gets its divider back.
            itemView.setDividerLineVisible(View.VISIBLE);
        }

        ManagerGroupModel vo = childrenMap.get(groups.get(groupPosition)).get(childPosition);

        itemView.setAvatar(vo.portraitUrl);
        itemView.setTitle(vo.nickname);
        itemView.setRemarks(vo.getRemarks(remarkType));
        itemView.setSecondLineText(vo.getSecondText());
        // Any non-zero circleTalentStatus counts as a talent badge.
        itemView.setBadges(vo.gender, vo.circleTalentStatus != 0 ? true : false, YoYoEnum.MemberGrade.MemberGradeEnum(vo.memberGrade), vo.pointGrade);
    }
    public void setRemarkType(int remarkType) {
        this.remarkType = remarkType;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        UserItemView itemView;
        if (convertView == null) {
            itemView = new UserItemView(context);
            convertView = itemView;
        } else {
            itemView = (UserItemView) convertView;
        }
        itemView.setSelectedBackground(isLastChild);
        bindChildView(groupPosition, childPosition, itemView);

        // The listener stores positions only and looks up the user when tapped.
        convertView.setOnClickListener(new ManagerGroupClickListener(this,groupPosition,childPosition));
        return convertView;
    }



}
