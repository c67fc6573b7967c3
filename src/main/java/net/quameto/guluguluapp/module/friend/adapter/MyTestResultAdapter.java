/*
 * Lists test results as UserItemView rows with avatar, nickname and time. The second line is
 * chosen from the item's scores and relation counts. setResults replaces the list and notifies. A
 * null list shows nothing.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.been.MyTestResultItem;
import net.quameto.guluguluapp.ui.UserItemView;

public class MyTestResultAdapter extends BaseAdapter {
    private List<MyTestResultItem> results;
    /**
     * Passed as an argument to the "%d%s" formats. A fate score of 85 renders as "缘分指数：85%".
     */
    private String percentSign = "%";
    /**
     * The arguments are the shortest relation and then the result count. The values 3 and 12 fill
     * the two %d slots in that order.
     */
    private String relationFormat = "通过%d个人认识,共有%d条人脉关系";
    private String familiarFormat = "你和%s是家人关系，本来就认识。";
    private String noRelationText = "你的好友还不够多，找不到跟ta的人脉，多加些好友再试试吧。";
    private String fateFormat = "缘分指数：%d%s";
    private String friendFormat = "家人指数：%d%s";

    public void setResults(List<MyTestResultItem> results) {
        this.results = results;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return results == null ? 0 : results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserItemView view;
        if (convertView == null) {
            view = new UserItemView(parent.getContext());
            // Side padding is set only when a row is first built. Recycled rows already carry it,
            // and top and bottom padding are kept.
            final int padding = (int) parent.getContext().getResources().getDimension(R.dimen.left_margins);
            view.setPadding(padding, view.getPaddingTop(), padding , view.getPaddingBottom());
        } else {
            view = (UserItemView) convertView;
        }
        MyTestResultItem item = results.get(position);
        view.setAvatar(item.getPortraitUrl());
        view.setTitle(item.getNickname());
        int fateScore = item.getFateScore();
        int friendScore = item.getFriendScore();
        // A non-zero fate score is shown first, else a non-zero friend score. With both scores at
        // 0, the relation text is shown instead.
        if (fateScore != 0) {
            String txt = String.format(fateFormat, fateScore, percentSign);
            view.setSecondLineText(txt);
        } else if (friendScore != 0) {
            String txt = String.format(friendFormat, friendScore, percentSign);
            view.setSecondLineText(txt);
        } else {
            int shortestRelation = item.getShortestRelation();
            int resultCount = item.getResultCount();
            // -1/-1: family members, 0/0: no relation found
            if (shortestRelation == -1 && resultCount == -1) {
                String txt = String.format(familiarFormat, item.getNickname());
                view.setSecondLineText(txt);
            } else {
                if (shortestRelation == 0 && resultCount == 0) {
                    view.setSecondLineText(noRelationText);
                } else {
                    // Any other pair, including mixed values such as -1 and 5, is shown as raw
                    // counts in the relation format.
                    String txt = String.format(relationFormat, shortestRelation, resultCount);
                    view.setSecondLineText(txt);
                }
            }
        }
        view.setTime(item.getCreateTime());
        return view;
    }
}
