package net.quameto.guluguluapp.module.circle.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.util.YoYoEnum.CircleMemberType;
import net.quameto.guluguluapp.util.YoYoEnum.CircleState;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;

/**
 * Shared circle fields; string defaults are "" so views can bind them without null checks.
 */
public class BaseCircleModel extends Response implements Serializable {
    private static final long serialVersionUID = -5658605432150149867L;

    /** System gulu id prefix. */
    private static final String SYSTEM_GULU_ID_PREFIX = "gulu_system";

    /** Circle's ID. */
    public String id = "";
    /** Circle's type. */
    public int circleType = CircleType.PUBLIC.value;
    /** Circle's name. */
    public String name = "";
    /** Circle's portrait url. */
    public String portraitUrl = "";
    /** Circle's poster url. */
    public String posterUrl = "";

    /**
     * This value corresponds to the CircleMemberType in YoYoEnum.
     */
    public int memberType;
    /** Circle's status. */
    public int status = CircleState.Open.value;
    /** Circle's approved status. */
    public int approveStatus = 1;
    /**
     * 判断用户是否有过申请
     * 0:没有
     * 1:会长
     * 2:管理员
     * 3:投研员
     */
    public int applyRoleType;
    /**
     * List form of the applied roles; each value uses the 1/2/3 codes of applyRoleType, and either
     * field may carry them.
     */
    public List<Integer> applyRoleTypes;
    /** 用户是否被邀请的值(1-被邀请，0-无) */
    public int userIsBeInvited = 0;
    /** 判断用户是否将该圈子设为隐藏圈 该值如果为1 则为隐藏圈 0 或者不存在则为非隐藏圈 */
    public int isHide;

    /**
     * 判断是否是系统圈子
     * @param circleId 圈子ID
     * @return true 是 false 否
     */
    public static boolean isSystemGulu(String circleId) {
        // A null ID is never a system circle.
        return (circleId != null) && circleId.startsWith(SYSTEM_GULU_ID_PREFIX);
    }

    /** @return is apply the host user */
    public boolean getIsApply() {
        // True if role 1 appears in the list or in the single field, so both response forms are
        // honoured.
        return (applyRoleTypes != null && applyRoleTypes.contains(1)) || applyRoleType == 1;
    }

    /** @return is apply the manager */
    public boolean getIsApplyManager() {
        return (applyRoleTypes != null && applyRoleTypes.contains(2)) || applyRoleType == 2;
    }

    /** @return is apply the third party research */
    public boolean getIsResc() {
        return (applyRoleTypes != null && applyRoleTypes.contains(3)) || applyRoleType == 3;
    }

    /** @return user is be invited to circle */
    public boolean isBeInvited() {
        return userIsBeInvited == 1;
    }

    /** @return is circle concern */
    public boolean isConcern() {
        return memberType == CircleMemberType.Concern.value;
    }

    /** @return is the hidden circle */
    public boolean isHidden() {
        return this.isHide == 1;
    }

    /**
     * 判断是否是系统圈子
     * @return true 是 false 否
     */
    public boolean isSystemGulu() {
        return isSystemGulu(this.id);
    }

    /**
     * Records a new application in both fields, so the getIsApply family sees it whichever field
     * is read. Duplicates are not filtered; calling twice with 2 leaves [2, 2].
     */
    public void setApplyMember(int role) {
        if (applyRoleTypes == null) {
            applyRoleTypes = new ArrayList<Integer>();
        }
        applyRoleTypes.add(role);
        // The single field holds only the latest role; earlier ones stay only in the list.
        applyRoleType = role;
    }

    /** @param isHidden true - 隐藏圈 false - 非隐藏圈 */
    public void setHide(boolean isHidden) {
        this.isHide = isHidden ? 1 : 0;
    }
}
