/*
 * Maps a member grade to its drawable resource id.
 */
package net.quameto.guluguluapp.util;

import net.quameto.guluguluapp.R;

/**
 * 获取用户等级icon的帮助类
 */
public class MemberGradeUtil {
    public static int getMemberGradeIcon(final YoYoEnum.MemberGrade gradeEnum) {
        // Stays -1 for null or any grade other than the three checked, so callers must test for it
        // before using it as a resource id.
        int iconResId = -1;
        if (gradeEnum == YoYoEnum.MemberGrade.CommonMember) {
            iconResId = R.drawable.yonghu_putonghuiyuan;
        } else if (gradeEnum == YoYoEnum.MemberGrade.IdentifyMember) {
            iconResId = R.drawable.yonghu_gaojihuiyuan;
        } else if (gradeEnum == YoYoEnum.MemberGrade.AdvancedMember) {
            iconResId = R.drawable.yonghu_rongyuhuiyuan;
        }
        return iconResId;
    }
}
