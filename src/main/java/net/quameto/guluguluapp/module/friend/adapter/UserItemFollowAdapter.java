/*
 * Extends UserItemAdapter to set the second line and remark of each user row. It runs in one of
 * three modes: visit mode shows "time 来访", follower and fan lists show a description or a follow
 * message, and every other case shows the last login time. In each mode, a distance, when present,
 * is joined in front with " | ".
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.text.TextUtils;

import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.util.YoYoEnum;

public class UserItemFollowAdapter extends UserItemAdapter {
    private boolean visitMode;
    private YoYoEnum.ContactType contactType;

    private final String formatFollowed = "%s 关注了%s";
    private final String formatVisit = "%s 来访";
    private final String formatSeparator = "%s | %s";

    /**
     * This constructor leaves visit mode off and sets the contact type.
     */
    public UserItemFollowAdapter(YoYoEnum.ContactType type) {
        contactType = type;
        visitMode = false;
    }

    /**
     * This constructor leaves contactType null. Outside visit mode, it therefore takes the
     * last-login branch of onBindItem.
     */
    public UserItemFollowAdapter(boolean visitMode) {
        this.visitMode = visitMode;
    }

    /**
     * An empty prefix returns the suffix unchanged, which may be null. Otherwise the result is
     * "prefix | suffix" with a null suffix turned into "". For example, "1.2km" and "在线" give
     * "1.2km | 在线".
     */
    private String joinWithSeparator(String prefix, String suffix) {
        if (!TextUtils.isEmpty(prefix)) {
            suffix = String.format(formatSeparator, prefix, TextUtils.isEmpty(suffix) ? "" : suffix);
        }
        return suffix;
    }

    /**
     * A non-null description wins. Without one, a distance pairs with the last login time. With no
     * distance, the text becomes "createTime 关注了X".
     */
    private String getDescriptionText(UserItem item) {
        String text = item.getDescription();
        if (text == null) {
            String distance = item.getDistance();
            String lastLoginTime = "";
            if (!TextUtils.isEmpty(distance)) {
                lastLoginTime = item.getLastLoginTime();
            } else {
                if (contactType == YoYoEnum.ContactType.Followers) {
                    // X is 她 when the gender is 0 and 他 for any other value. Fans lists use 我
                    // instead.
                    lastLoginTime = String.format(formatFollowed,
                            item.getCreateTime() == null ? "" : item.getCreateTime(),
                            item.getGender() == 0 ? "她" : "他");
                } else {
                    lastLoginTime = String.format(formatFollowed,
                            item.getCreateTime() == null ? "" : item.getCreateTime(),
                            "我");
                }
            }
            text = joinWithSeparator(distance, lastLoginTime);
        }
        return text;
    }

    @Override
    public void onBindItem(UserItemView item, UserItem data, int position) {
        // The base binding runs first, and the text set below replaces what it put on the second
        // line.
        super.onBindItem(item, data, position);
        String lastLoginTime = data.getLastLoginTime();
        if (visitMode) {
            String text = String.format(formatVisit, data.getCreateTime());
            text = joinWithSeparator(data.getDistance(), text);
            item.setSecondLineText(text);
        } else {
            if (contactType == YoYoEnum.ContactType.Followers ||
                    contactType == YoYoEnum.ContactType.Fans) {
                String text = getDescriptionText(data);
                item.setSecondLineText(text);
                // Follower and fan rows show the alias as the remark. Other rows show the
                // impression.
                item.setRemarks(data.getAlias());
            } else {
                item.setSecondLineText(joinWithSeparator(data.getDistance(), lastLoginTime));
                item.setRemarks(data.getImpression());
            }
        }
    }
}
